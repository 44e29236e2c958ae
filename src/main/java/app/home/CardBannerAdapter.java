/*
 * Binds CardBeans to banner pages. Each bind loads the card's image into the cover and fits the
 * page's BlurView with a new controller. It shows the card's description, and the author only when
 * one is set. When a page is recycled, ImageViewUtil clears its cover.
 */
package app.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.home.CardBean;
import com.youth.banner.adapter.BannerAdapter;

import eightbitlab.com.blurview.BlurView;

import blur.DefaultBlurAlgorithm;
import blur.ViewBlurController;
import image.ImageViewUtil;

import java.util.List;

public class CardBannerAdapter extends BannerAdapter<CardBean, CardBannerAdapter.BannerViewHolder> {

    /**
     * Used for image loading and to build each page's blur algorithm.
     */
    public Context context;

    public CardBannerAdapter(Context context, List<CardBean> cardList) {
        super(cardList);
        this.context = context;
    }

    /**
     * 新建一个 ViewHolder
     *
     * @param parent 父布局
     * @param viewType 类型
     * @return 新建的 ViewHolder
     */
    @NonNull
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, CardBean card, int position, int size) {
        // Passes ic_placeholder to the loader along with the card's url.
        ImageViewUtil.loadImage(context, holder.cover, card.url, R.drawable.ic_placeholder);

        // Replace the blur view's controller with one that blurs this item's view.
        BlurView blurView = holder.blurView;
        ViewGroup rootView = (ViewGroup) holder.itemView;
        // A new algorithm is built on every bind, together with the new controller below.
        DefaultBlurAlgorithm algorithm = new DefaultBlurAlgorithm(context);
        // The previous value of blurView.blurController is destroyed before it is overwritten. This runs on
        // every bind, including rebinds of a reused holder.
        blurView.blurController.destroy();
        // The BlurView's existing overlayColor is carried over into the new controller.
        ViewBlurController controller = new ViewBlurController(blurView, rootView, blurView.overlayColor, algorithm);
        blurView.blurController = controller;
        // Every page uses the same fixed blur radius of 5.
        controller.blurRadius = 5f;

        holder.title.setText(card.desc);
        // TextUtils.isEmpty is true for both null and "", and either hides the author; the else
        // branch makes it visible again on a reused page.
        if (TextUtils.isEmpty(card.author)) {
            holder.author.setVisibility(View.GONE);
        } else {
            holder.author.setVisibility(View.VISIBLE);
            holder.author.setText(card.author);
        }
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public BlurView blurView;
        public TextView title;
        public TextView author;

        public BannerViewHolder(@NonNull View view) {
            super(view);
            cover = view.findViewById(R.id.iv_banner);
            blurView = view.findViewById(R.id.blurView);
            title = view.findViewById(R.id.tv_title);
            author = view.findViewById(R.id.tv_author);
        }
    }

    @Override
    public void onViewRecycled(@NonNull BannerViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears the recycled page's cover so it no longer holds the old image.
        if (holder.cover != null) {
            ImageViewUtil.clear(holder.cover);
        }
    }
}
