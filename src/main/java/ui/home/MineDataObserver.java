/*
 * Turns each emission of the user's stored works into cards and shows them in the owning
 * fragment's list. A null or empty list shows the empty view and removes the works adapter.
 * Otherwise each work is mapped to a CardBean with a nested GenerateBean, the empty view is
 * hidden, the works adapter is created if needed and attached, and its cards are replaced.
 */
package ui.home;

import android.view.View;

import androidx.lifecycle.Observer;

import app.home.CardListAdapter;
import app.userwork.UserWork;
import com.dorneto.ai.artist.data.bean.generate.GenerateBean;
import com.dorneto.ai.artist.data.bean.home.CardBean;
import log.Logger;

import java.util.ArrayList;
import java.util.List;

public final class MineDataObserver implements Observer {
    public final MineFragment owner;

    public MineDataObserver(MineFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object object) {
        List<UserWork> data = (List<UserWork>)object;
        Logger.debug("MineFragment", "loadData success");
        if (data == null || data.size() == 0) {
            owner.emptyView.setVisibility(View.VISIBLE);
            if (owner.worksAdapter != null) {
                // Only the works section is removed, so the header stays, and the next non-empty
                // emission adds the works section back.
                owner.delegateAdapter.removeAdapter(owner.worksAdapter);
            }
            return;
        }
        ArrayList<CardBean> cards = new ArrayList<>();
        for (UserWork work : data) {
            CardBean card = new CardBean();
            card.id = work.wid;
            card.url = work.url;
            card.desc = work.title;
            card.author = work.author;
            card.category = work.tag;
            card.mine = true;
            // A card is marked as art only when involveYellow is exactly 1, so 0, 2 or any other
            // value gives false.
            card.art = work.involveYellow == 1;
            GenerateBean generate = new GenerateBean();
            card.generate = generate;
            generate.model = work.model;
            generate.prompt = work.prompt;
            generate.theme_name = work.theme;
            generate.ratio = work.ratio;
            generate.resolution = work.resolution;
            cards.add(card);
        }
        owner.emptyView.setVisibility(View.GONE);
        if (owner.worksAdapter == null) {
            owner.worksAdapter = new CardListAdapter(owner.getActivity());
        }
        // The delegate already holds the header adapter, so a count of one or less means the works
        // adapter is not attached yet, and repeated emissions do not add it twice.
        if (owner.delegateAdapter.getAdaptersCount() <= 1) {
            owner.delegateAdapter.addAdapter(owner.worksAdapter);
        }
        owner.worksAdapter.cards = cards;
        owner.worksAdapter.notifyDataSetChanged();
    }
}
