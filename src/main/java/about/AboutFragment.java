/*
 * Builds the about screen by inflating its layout and filling in the application label and the
 * installed versionName. The version line is set only when the package lookup succeeds; if it
 * fails, the stack trace is printed and the view is returned with the version text as the layout
 * defines it.
 */
package about;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorneto.ai.artist.R;

/**
 * The about page: the app's name and version, read from its package.
 */
public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's host adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        Context context = inflater.getContext();
        PackageManager pm = context.getPackageManager();
        ((TextView) view.findViewById(R.id.tv_app_name)).setText(context.getApplicationInfo().loadLabel(pm));
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            ((TextView) view.findViewById(R.id.tv_version)).setText(getString(R.string.about_version, info.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return view;
    }
}
