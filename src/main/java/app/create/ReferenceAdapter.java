/*
 * Renders one vlayout section that shows an optional reference image. When imageUrl is non-empty,
 * the image is loaded through ImageViewUtil with a placeholder and the remove button is shown.
 * Otherwise a background shape and the add button are shown. Image taps go to a NavClickListener
 * and remove taps to the app.artist.ui ActionClickListener, each built with this adapter and 1.
 */
package app.create;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.dorneto.ai.artist.R;

import image.ImageViewUtil;
import app.artist.ui.NavClickListener;
import app.artist.ui.ActionClickListener;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class ReferenceAdapter extends DelegateAdapter.Adapter {
    public Context context;
    public String imageUrl;
    public ReferenceListener listener;
    /**
     * Recomputed from imageUrl on every bind, so it reflects the last bound state and not imageUrl
     * changes made since.
     */
    public boolean hasImage = false;

    public ReferenceAdapter(Context context) {
        this.context = context;
    }

    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = androidx.appcompat.app.ViewAndTextHelper.inflate(parent, R.layout.item_create_ref, parent, false);
        return new ReferenceAdapter.ReferenceViewHolder(view);
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ReferenceAdapter.ReferenceViewHolder viewHolder = (ReferenceAdapter.ReferenceViewHolder)holder;
        // An empty or null URL never reaches the loader; the plain background shape is shown
        // instead.
        if (!TextUtils.isEmpty(this.imageUrl)) {
            ImageViewUtil.loadImage(this.context, viewHolder.imageView, this.imageUrl, R.drawable.ic_placeholder);
        } else {
            viewHolder.imageView.setImageResource(R.drawable.shape_ref_bg);
        }

        this.hasImage = !TextUtils.isEmpty(this.imageUrl);
        // The add and remove buttons are mutually exclusive: exactly one is visible after each
        // bind.
        viewHolder.addButton.setVisibility(this.hasImage ? View.GONE : View.VISIBLE);
        viewHolder.removeButton.setVisibility(this.hasImage ? View.VISIBLE : View.GONE);
        // Listeners are replaced on each bind and carry only the adapter, so their handlers read
        // the adapter's current state.
        viewHolder.imageView.setOnClickListener(new NavClickListener(this, 1));
        viewHolder.removeButton.setOnClickListener(new ActionClickListener(this, 1));

    }

    /**
     * Lets ImageViewUtil release the image tied to this view before the holder is reused for
     * another bind.
     */
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        ReferenceAdapter.ReferenceViewHolder viewHolder = (ReferenceAdapter.ReferenceViewHolder)holder;
        // The image view is passed to ImageViewUtil.clear when the holder is recycled, before it is
        // reused.
        super.onViewRecycled(holder);
        if (viewHolder.imageView != null) {
            ImageViewUtil.clear(viewHolder.imageView);
        }

    }

    public int getItemCount() {
        return 1;
    }

    public static class ReferenceViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView addButton;
        public ImageView removeButton;

        public ReferenceViewHolder(@NonNull View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.iv_ref);
            this.addButton = itemView.findViewById(R.id.iv_ref_add);
            this.removeButton = itemView.findViewById(R.id.iv_ref_remove);
        }
    }

    public interface ReferenceListener {
    }
}
