/*
 * Shows CardBeans in a two-column vlayout grid. Each item has a cover, a description, an optional
 * author and, in selection mode, a checkbox. Most covers load through ImageViewUtil, but the
 * user's own cards in art mode whose url ends in .txt are handled differently. Those are read from
 * the cache directory by file name, downloaded there first if missing, and decoded in loadImage by
 * ArtBitmapDecoder. Selection mode is on while checkedStates is non-empty, and it then needs one
 * entry per card, which CardCheckListener and CardClickListener update and report to
 * selectionListener.
 */
package app.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.home.CardBean;

import download.DownloadClient;
import image.ImageViewUtil;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import util.ArtBitmapDecoder;
import prefs.PreferenceManager;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Card list adapter
 */
public class CardListAdapter extends DelegateAdapter.Adapter {

    public Context context;
    /**
     * The most recently decoded art bitmap; each loadImage call overwrites it and recycling a
     * holder clears it.
     */
    public Bitmap bitmap;
    public List<CardBean> cards;
    /**
     * Parallel to cards, with one checked flag per card; null or empty turns selection mode off.
     */
    public List<Boolean> checkedStates;

    /**
     * The "art" preference, read once in the constructor; later changes to the preference only
     * take effect in a new adapter.
     */
    public boolean artMode;
    /**
     * Optional; every caller checks it for null before notifying.
     */
    public CardSelectionListener selectionListener;

    public CardListAdapter(Context context) {
        this.context = context;
        artMode = PreferenceManager.getInstance().preferences.getBoolean("art", false);
    }

    @NonNull
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper layoutHelper = new GridLayoutHelper(2);
        // A negative dimension is clamped to 0 for both the vertical and the horizontal gap.
        int decorationGap = (int) context.getResources().getDimension(R.dimen.item_decoration_18);
        layoutHelper.setVGap(decorationGap < 0 ? 0 : decorationGap);
        layoutHelper.setHGap(decorationGap < 0 ? 0 : decorationGap);
        int margin = (int) context.getResources().getDimension(R.dimen.margin_20);
        // Only left and right margins are set; top and bottom stay 0.
        layoutHelper.setMargin(margin, 0, margin, 0);
        layoutHelper.setAutoExpand(false);

        return layoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_card, parent, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int index) {
        CardViewHolder cardHolder = (CardViewHolder) holder;
        CardBean card = cards.get(index);
        // A reused holder may still show its last card's notice, or await that card's download.
        cardHolder.illegalView.setVisibility(View.GONE);
        cardHolder.cover.setTag(null);
        // A null or empty url shows only the placeholder, with no load started.
        if (TextUtils.isEmpty(card.url)) {
            cardHolder.cover.setImageResource(R.drawable.ic_placeholder);
        } else {
            // Only the user's own cards get the art-mode handling; all other cards load by url.
            if (card.mine) {
                if (artMode) {
                    // Text cards are cached as files and decoded to a bitmap.
                    if (card.url.endsWith(".txt")) {
                        String url = card.url;
                        String cacheDir = context.getCacheDir().getAbsolutePath();
                        // The file name is the text after the last slash, so ".../a/b.txt" gives
                        // "b.txt"; with no slash, lastIndexOf returns -1 and the whole url is
                        // used.
                        String fileName = url.substring(url.lastIndexOf("/") + 1);
                        File file = new File(cacheDir + "/" + fileName);
                        // The tag is set before either the load or the download starts, so
                        // CardImageCallback can check that the holder still wants this file.
                        cardHolder.cover.setTag(fileName);
                        if (file.exists()) {
                            loadImage(cardHolder, file);
                        } else {
                            // On a cache miss the file is downloaded, and CardImageCallback loads
                            // it into this holder when done, if the cover still has this file's
                            // name as its tag.
                            DownloadClient.getInstance("https://server.example")
                                    .download(url, new CardImageCallback(this, cacheDir,
                                    fileName, cacheDir, fileName, cardHolder));
                        }
                    } else {
                        ImageViewUtil.loadImage(
                                context, cardHolder.cover, card.url, R.drawable.ic_placeholder);
                    }
                } else {

                    // Outside art mode, text and art cards only show the notice view.
                    if (card.url.endsWith(".txt") || card.art) {
                        cardHolder.illegalView.setVisibility(View.VISIBLE);
                    } else {
                        if (cardHolder.cover.getVisibility() != View.VISIBLE) {
                            cardHolder.cover.setVisibility(View.VISIBLE);
                        }
                        if (cardHolder.illegalView.getVisibility() != View.GONE) {
                            cardHolder.illegalView.setVisibility(View.GONE);
                        }
                        ImageViewUtil.loadImage(
                                context, cardHolder.cover, card.url, R.drawable.ic_placeholder);
                    }
                }
            } else {
                ImageViewUtil.loadImage(
                        context, cardHolder.cover, card.url, R.drawable.ic_placeholder);
            }
        }
        cardHolder.title.setText(card.desc);

        // The user's own cards never show an author, and a null or empty author is hidden too.
        if (card.mine || TextUtils.isEmpty(card.author)) {
            cardHolder.author.setVisibility(View.GONE);
        } else {
            cardHolder.author.setVisibility(View.VISIBLE);
            cardHolder.author.setText(card.author);
        }

        // With selection mode off the checkbox is hidden, and CardClickListener opens the details
        // screen instead.
        if (checkedStates == null || checkedStates.size() == 0) {
            cardHolder.checkBox.setVisibility(View.GONE);
        } else {
            cardHolder.checkBox.setVisibility(View.VISIBLE);
            // The last bind's listener must not report this bind's state as a tap.
            cardHolder.checkBox.setOnCheckedChangeListener(null);
            // get(index) needs an entry for every card index, so checkedStates must be as long as
            // cards.
            cardHolder.checkBox.setChecked(checkedStates.get(index));
            cardHolder.checkBox.setOnCheckedChangeListener(
                    new CardCheckListener(this, cardHolder));
        }

        // Each bind captures its own card and holder, replacing the listener left by the previous
        // bind.
        cardHolder.itemView.setOnClickListener(
                new CardClickListener(this, card, cardHolder, 0));
    }

    /**
     * Stores the decoded result in the shared bitmap field, and a null result shows the
     * placeholder, as does a file that can't be read.
     */
    public final void loadImage(CardViewHolder cardHolder, File file) {
        try {
            bitmap = ArtBitmapDecoder.decode(file);
            if (bitmap == null) {
                cardHolder.cover.setImageResource(R.drawable.ic_placeholder);
            } else {
                cardHolder.cover.setImageBitmap(bitmap);
            }
        } catch (IOException e) {
            // The unreadable file is dropped, so the next bind downloads it again.
            file.delete();
            cardHolder.cover.setImageResource(R.drawable.ic_placeholder);
        }
    }



    @Override
    public int getItemCount() {
        // A null cards list counts as empty.
        return cards == null ? 0 : cards.size();
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        CardViewHolder cardHolder = (CardViewHolder) holder;
        super.onViewRecycled(cardHolder);
        if (cardHolder.cover != null) {
            ImageViewUtil.clear(cardHolder.cover);
        }
        // Only the field reference is dropped; no recycle call is made on the bitmap.
        if (bitmap != null) {
            bitmap = null;
        }
    }

    /**
     * Told of each checkbox change by the click and check handlers.
     */
    public interface CardSelectionListener {
        void onItemSelected(int position, boolean isSelected);
    }

    public static final class CardViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView title;
        public TextView author;
        /**
         * Notice view that replaces the cover's content for text and art cards when art mode is
         * off.
         */
        public LinearLayout illegalView;
        public CheckBox checkBox;

        public CardViewHolder(@NonNull View view) {
            super(view);
            cover = view.findViewById(R.id.iv_card);
            title = view.findViewById(R.id.tv_title);
            author = view.findViewById(R.id.tv_author);
            illegalView = view.findViewById(R.id.ll_illegal_view);
            checkBox = view.findViewById(R.id.checkbox);
        }
    }
}
