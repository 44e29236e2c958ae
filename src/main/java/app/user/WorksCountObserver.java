/*
 * Observes a list of works and rewrites row 4 of the user-center adapter with the row's title and
 * the list size formatted into the user_works string.
 */
package app.user;

import androidx.lifecycle.Observer;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.user.UserCenterBean;
import com.dorneto.ai.artist.user.UserCenterActivity;

import java.util.List;

public final class WorksCountObserver implements Observer {
    public final UserCenterActivity activity;

    public WorksCountObserver(UserCenterActivity activity) {
        this.activity = activity;
    }

    // Refreshes the "works" row with the current number of works.
    @Override
    public final void onChanged(Object works) {
        // Only the size of the observed value is read, so it must be a List.
        this.activity.adapter.updateItem(4, new UserCenterBean(4, this.activity.titles.get(4), String.format(this.activity.getString(R.string.user_works), ((List) works).size()), null));
    }
}
