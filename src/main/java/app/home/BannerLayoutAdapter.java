/*
 * Supplies a one-item vlayout section that holds a banner carousel of CardBeans. Callers must set
 * lifecycleOwner and cards before the item is bound, because each bind hands both to the banner.
 * Each bind also gives the banner a new CardBannerAdapter and a BannerClickListener that has this
 * adapter as its target. That listener later uses context to open the details screen.
 */
package app.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.home.CardBean;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.List;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class BannerLayoutAdapter extends DelegateAdapter.Adapter {

    public Context context;

    /**
     * Handed to addBannerLifecycleObserver on bind, so the banner follows this owner's lifecycle.
     */
    public LifecycleOwner lifecycleOwner;

    /**
     * Read only at bind time, so replacing the list afterwards needs a rebind before the banner
     * shows it.
     */
    public List<CardBean> cards;

    public BannerLayoutAdapter(Context context) {
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A single full-width item, matching getItemCount's fixed 1.
        return new SingleLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_list, parent, false);
        return new BannerLayoutHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BannerLayoutHolder bannerLayoutHolder = (BannerLayoutHolder) holder;
        // Every bind builds a fresh page adapter and click listener from the current fields, so a
        // rebind picks up new cards.
        bannerLayoutHolder.banner.addBannerLifecycleObserver(lifecycleOwner)
                .setIndicator(bannerLayoutHolder.indicator, false)
                .setPageTransformer(new CompositePageTransformer())
                .setAdapter(new CardBannerAdapter(context, cards))
                .setOnBannerListener(new BannerClickListener(this, 0));
    }

    @Override
    public int getItemCount() {
        // Always exactly one row: the whole banner.
        return 1;
    }

    public static class BannerLayoutHolder extends RecyclerView.ViewHolder {

        public Banner banner;
        public CircleIndicator indicator;

        public BannerLayoutHolder(@NonNull View view) {
            super(view);
            banner = view.findViewById(R.id.banner);
            indicator = view.findViewById(R.id.indicator);
        }
    }
}
