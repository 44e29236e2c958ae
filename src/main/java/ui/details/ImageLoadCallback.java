/*
 * Finishes the download that DetailsAdapter starts for a text-file work. Success decodes
 * dir/fileName into the holder captured at bind time, and failure shows the placeholder. Progress
 * reports are ignored.
 */
package ui.details;

import com.dorneto.ai.artist.R;

import download.DownloadCallback;

import java.io.File;

import ui.details.DetailsAdapter.DetailsViewHolder;

public class ImageLoadCallback extends DownloadCallback {
    public final DetailsAdapter adapter;
    public final String dir;
    public final String fileName;
    public final DetailsViewHolder holder;

    public ImageLoadCallback(DetailsAdapter adapter, String tag, String url, String dir, String fileName, DetailsViewHolder holder) {
        // The parent gets tag and url as passed in; the adapter passes the cache directory and the
        // file name for them.
        super(tag, url);
        this.adapter = adapter;
        this.dir = dir;
        this.fileName = fileName;
        this.holder = holder;
    }

    @Override
    public void onError(Throwable e) {
        holder.imageView.setImageResource(R.drawable.ic_placeholder);
    }

    @Override
    public void onSuccess(Object data) {
        File file = new File(dir + "/" + fileName);
        adapter.loadImage(holder, file);
    }

    @Override
    public void onProgress(long read, long total) {

    }
}
