package ui.home;

import android.view.View;

import androidx.lifecycle.Observer;

import app.home.CardListAdapter;
import app.userwork.UserWork;
import com.dorneto.ai.artist.data.bean.generate.GenerateBean;
import com.dorneto.ai.artist.data.bean.home.CardBean;
import log.Logger2;

import java.util.ArrayList;
import java.util.List;

public final class MineDataObserver implements Observer {
    public final MineFragment owner;

    public MineDataObserver(MineFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object object) {
        MineFragment mineFragment = owner;
        List<UserWork> data = (List<UserWork>)object;
        Logger2.debug("MineFragment", "loadData success");
        // A null or empty list shows the empty view and detaches the works adapter. The adapter
        // object is kept, so a later non-empty result reuses it.
        if (data == null || data.size() == 0) {
            mineFragment.emptyView.setVisibility(View.VISIBLE);
            if (mineFragment.worksAdapter != null) {
                mineFragment.delegateAdapter.removeAdapter(mineFragment.worksAdapter);
            }
            return;
        }
        ArrayList<CardBean> cards = new ArrayList<>();
        for( UserWork w : data) {
            CardBean c = new CardBean();
            c.id = w.wid;
            c.url = w.url;
            c.desc = w.title;
            c.author = w.author;
            c.category = w.tag;
            c.mine = true;
            c.art = w.involveYellow == 1;
            GenerateBean g = new GenerateBean();
            c.generate = g;
            g.model = w.model;
            g.prompt = w.prompt;
            g.theme_name = w.theme;
            g.ratio = w.ratio;
            g.resolution = w.resolution;
            cards.add(c);
        }
        mineFragment.emptyView.setVisibility(View.GONE);
        if (mineFragment.worksAdapter == null) {
            mineFragment.worksAdapter = new CardListAdapter(mineFragment.getActivity());
        }
        // The header adapter always sits at index 0, so a count of 1 or less means the works list
        // is not attached yet. This prevents adding it twice.
        if (mineFragment.delegateAdapter.getAdaptersCount() <= 1) {
            mineFragment.delegateAdapter.addAdapter(mineFragment.worksAdapter);
        }
        mineFragment.worksAdapter.cards = cards;
        mineFragment.worksAdapter.notifyDataSetChanged();
    }
}
