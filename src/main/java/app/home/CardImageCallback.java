package app.home;

import com.dorneto.ai.artist.R;

import download.DownloadCallback;

import java.io.File;

/**
 * Download callback for text cards. On success it decodes the cached file into the holder's cover;
 * on error it shows the placeholder. Both only while the cover's tag is still fileName, as a holder
 * rebound to another card meanwhile has another tag.
 */
public class CardImageCallback extends DownloadCallback {

    public final CardListAdapter adapter;
    public final String cacheDir;
    public final String fileName;
    public final CardListAdapter.CardViewHolder holder;

    public CardImageCallback(CardListAdapter adapter, String downloadDir, String downloadName,
                             String cacheDir, String fileName,
                             CardListAdapter.CardViewHolder holder) {
        super(downloadDir, downloadName);
        this.adapter = adapter;
        this.cacheDir = cacheDir;
        this.fileName = fileName;
        this.holder = holder;
    }

    /**
     * Progress is ignored.
     */
    @Override
    public void onProgress(long current, long total) {

    }

    @Override
    public void onSuccess(Object data) {
        if (!fileName.equals(holder.cover.getTag())) return;
        // Must match the path built in onBindViewHolder: cacheDir + "/" + fileName.
        File file = new File(cacheDir + "/" + fileName);
        adapter.loadImage(holder, file);
    }

    @Override
    public void onError(Throwable e) {
        if (!fileName.equals(holder.cover.getTag())) return;
        holder.cover.setImageResource(R.drawable.ic_placeholder);
    }
}
