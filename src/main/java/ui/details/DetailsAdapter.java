/*
 * Adapter for a DelegateAdapter that always shows exactly one item: the CardBean in cardBean, with
 * its image, author and generation parameters. Which image path runs depends on whether the card
 * is the user's own and on the stored art preference. The user's own text-file works are read from
 * the cache directory and decoded by loadImage, either right away or through ImageLoadCallback
 * after a download. cardBean must be set before the item binds, since onBindViewHolder reads it
 * without a null check.
 */
package ui.details;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.SharedClickListener;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.home.CardBean;

import app.create.ActionClickListener;

import java.io.File;
import java.io.IOException;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import util.ArtBitmapDecoder;
import prefs.PreferenceManager;
import image.ImageViewUtil;
import download.DownloadClient;

/**
 * 适配器
 */
public class DetailsAdapter extends DelegateAdapter.Adapter {
    public Context context;
    public CardBean cardBean;
    /**
     * Last bitmap decoded by loadImage; cleared on recycle so the adapter no longer references it.
     */
    public Bitmap bitmap;

    public Callback callback;

    public DetailsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Items are laid out as a plain list, which with one item is a single block.
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = androidx.appcompat.app.ViewAndTextHelper.inflate(parent, R.layout.item_details, parent, false);
        return new DetailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        DetailsViewHolder viewHolder = (DetailsViewHolder) holder;
        // The art preference defaults to false, so flagged and text works stay hidden until it is
        // switched on.
        boolean showArt = PreferenceManager.getInstance().preferences.getBoolean("art", false);
        if (TextUtils.isEmpty(cardBean.url)) {
            viewHolder.imageView.setImageResource(R.drawable.ic_placeholder);
        } else {
            // Cards that are not the user's own always load their url directly, whatever the
            // preference.
            if (cardBean.mine) {
                //未开启art开关
                if (!showArt) {
                    //文本或违规作品，显示违规提示
                    if (cardBean.url.endsWith(".txt") || cardBean.art) {
                        // With the preference off, a flagged work or a .txt url shows the notice
                        // view, and the image view's visibility is left as it was.
                        viewHolder.illegalView.setVisibility(View.VISIBLE);
                    } else {
                        //正常图片，直接展示
                        if (viewHolder.imageView.getVisibility() != View.VISIBLE) {
                            // Visibility is changed only when it differs, which covers a holder
                            // that showed the notice before.
                            viewHolder.imageView.setVisibility(View.VISIBLE);
                        }
                        if (viewHolder.illegalView.getVisibility() != View.GONE) {
                            viewHolder.illegalView.setVisibility(View.GONE);
                        }
                        ImageViewUtil.loadImage(context, viewHolder.imageView, cardBean.url,
                                R.drawable.ic_placeholder);
                    }
                } else {
                    //已开启art开关
                    //文本链接：优先使用本地缓存，否则下载
                    if (cardBean.url.endsWith(".txt")) {
                        String dir = context.getCacheDir().getAbsolutePath();
                        // The cache file is named after the last url segment, so ".../works/a.txt"
                        // is stored as cacheDir/a.txt. Two urls that end in the same name share
                        // one file.
                        String fileName = cardBean.url
                                .substring(cardBean.url.lastIndexOf("/") + 1);
                        File file = new File(dir + "/" + fileName);
                        if (file.exists()) {
                            loadImage(viewHolder, file);
                        } else {
                            // The callback gets dir and fileName both as its own fields and as the
                            // tag and url arguments. On success it decodes that same file into
                            // this holder.
                            DownloadClient.getInstance("https://images.example")
                                    .download(cardBean.url, new ImageLoadCallback(this, dir, fileName, dir, fileName, viewHolder));
                        }
                    } else {
                        //非文本，加载图片
                        ImageViewUtil.loadImage(context, viewHolder.imageView, cardBean.url,
                                R.drawable.ic_placeholder);
                    }
                }
            } else {
                ImageViewUtil.loadImage(context, viewHolder.imageView, cardBean.url,
                        R.drawable.ic_placeholder);
            }
        }
        // Image taps go to SharedClickListener with this adapter and action 2.
        viewHolder.imageView.setOnClickListener(new SharedClickListener(this, 2));

        //作者
        if (cardBean.mine || TextUtils.isEmpty(cardBean.author)) {
            // The user's own works and cards without an author hide the author line. The other
            // branch only sets the text and leaves visibility alone.
            viewHolder.authorView.setVisibility(View.GONE);
        } else {
            viewHolder.authorView.setText(cardBean.author);
        }
        //参数
        LinearLayout detailLayout = viewHolder.contentLayout;
        // Rows of an earlier bind are dropped first. Each non-empty generation field adds one row,
        // in a fixed order. Only the prompt row is copyable.
        detailLayout.removeAllViews();
        if (cardBean.generate != null) {
            if (!TextUtils.isEmpty(cardBean.generate.model)) {
                addDetailRow(detailLayout, context.getString(R.string.detail_model), cardBean.generate.model, false);
            }
            if (!TextUtils.isEmpty(cardBean.generate.prompt)) {
                addDetailRow(detailLayout, context.getString(R.string.detail_prompt), cardBean.generate.prompt, true);
            }
            if (!TextUtils.isEmpty(cardBean.generate.theme_name)) {
                addDetailRow(detailLayout, context.getString(R.string.detail_theme), cardBean.generate.theme_name, false);
            }
            if (!TextUtils.isEmpty(cardBean.generate.ratio)) {
                addDetailRow(detailLayout, context.getString(R.string.detail_ratio), cardBean.generate.ratio, false);
            }
            if (!TextUtils.isEmpty(cardBean.generate.resolution)) {
                addDetailRow(detailLayout, context.getString(R.string.detail_resolution), cardBean.generate.resolution, false);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Always one item, the current cardBean.
        return 1;
    }

    public final void addDetailRow(ViewGroup layout, String title, String desc, boolean copyable) {
        // Inflated without a parent, the row gets the container's default layout params when it is
        // added.
        View view = LayoutInflater.from(layout.getContext()).inflate(R.layout.layout_details_content, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        TextView detailView = view.findViewById(R.id.tv_desc);
        if (copyable) {
            // A tap on a copyable row passes its text to ActionClickListener with action 1. The
            // prompt is the only row added with copyable true.
            detailView.setOnClickListener(new ActionClickListener(this, desc, 1));
        }
        detailView.setText(desc);
        layout.addView(view);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        DetailsViewHolder viewHolder = (DetailsViewHolder) holder;
        super.onViewRecycled(viewHolder);
        // Any pending load on the image view is cleared before the holder is reused.
        if (viewHolder.imageView != null) {
            ImageViewUtil.clear(viewHolder.imageView);
        }

        if (bitmap != null) {
            bitmap = null;
        }
    }

    //加载图片
    public final void loadImage(DetailsViewHolder viewHolder, File file) {
        // A read failure drops the cached file, so the next bind downloads it again. It and a null
        // decode result fall back to the placeholder.
        try {
            bitmap = ArtBitmapDecoder.decode(file);
        } catch (IOException e) {
            file.delete();
            bitmap = null;
        }

        if (bitmap == null) {
            viewHolder.imageView.setImageResource(R.drawable.ic_placeholder);
        } else {
            viewHolder.imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Looks up the image, author, parameter container and flagged-notice views once per holder.
     */
    public static class DetailsViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView authorView;
        public LinearLayout contentLayout;
        public LinearLayout illegalView;

        public DetailsViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_detail);
            authorView = itemView.findViewById(R.id.tv_author);
            contentLayout = itemView.findViewById(R.id.ll_content);
            illegalView = itemView.findViewById(R.id.ll_detail_illegal_view);
        }

    }

    public interface Callback {

    }
}
