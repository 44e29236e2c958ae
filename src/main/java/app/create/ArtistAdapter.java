/*
 * Shows a list of artists as rows with an icon and a name, and highlights one row by position. The
 * owner fills artists and selectedPosition directly and then notifies. Each bound row gets a
 * ClickListener of type 0, which toggles selection by updating selectedPosition and
 * lastSelectedPosition and asking for the old row to be rebound. A row's highlight is recomputed
 * on each bind, so a change to selectedPosition shows only on rows that are rebound.
 */
package app.create;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.create.CreateBean;
import com.dorneto.ai.artist.widget.ImageViewQuick;

import java.util.List;

import image.ImageViewUtil;

public class ArtistAdapter extends RecyclerView.Adapter {
    public List<CreateBean.ArtistBean> artists;
    public Context context;
    /**
     * -1 means no earlier selection; ClickListener sets this to the previous selectedPosition
     * before moving the selection, and back to -1 when a row is deselected.
     */
    public int lastSelectedPosition = -1;
    public OnArtistSelectedListener listener;
    /**
     * Defaults to 0, so unless the owner sets it the first row is shown as selected.
     */
    public int selectedPosition;

    public ArtistAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        List<CreateBean.ArtistBean> list = this.artists;
        // A null list counts as empty, so the adapter can be attached before artists is set.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ArtistViewHolder artistViewHolder = (ArtistViewHolder) holder;
        CreateBean.ArtistBean artistsBean = this.artists.get(position);
        ImageViewUtil.loadImage(this.context, artistViewHolder.image, artistsBean.artist_icon, R.drawable.ic_placeholder);
        artistViewHolder.nameText.setText(artistsBean.artist_name);
        // The highlight comes from comparing positions rather than from stored view state, so a
        // reused holder does not keep an old highlight.
        artistViewHolder.container.setSelected(this.selectedPosition == artistViewHolder.getLayoutPosition());
        // A new listener per bind carries this adapter and holder, so the click can update the
        // selection fields.
        artistViewHolder.itemView.setOnClickListener(new ClickListener(this, artistViewHolder, 0));
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ArtistViewHolder(androidx.appcompat.app.ViewAndTextHelper.inflate(parent, R.layout.item_artist, parent, false));
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        ArtistViewHolder artistViewHolder = (ArtistViewHolder) holder;
        super.onViewRecycled(artistViewHolder);
        ImageViewQuick imageViewQuick = artistViewHolder.image;
        // The image field is null when the row layout has no iv_artist view, so it is checked
        // before the image is cleared.
        if (imageViewQuick != null) {
            ImageViewUtil.clear(imageViewQuick);
        }
    }

    /**
     * Declares no methods; ClickListener casts any non-null listener to PermissionDialogListener
     * and reads its target, so a listener set here must be of that type.
     */
    public interface OnArtistSelectedListener {

    }

    public static class ArtistViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public ImageViewQuick image;
        public TextView nameText;

        public ArtistViewHolder(@NonNull View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.iv_artist);
            this.nameText = itemView.findViewById(R.id.tv_artist);
            this.container = itemView.findViewById(R.id.rl_artist);
        }
    }
}
