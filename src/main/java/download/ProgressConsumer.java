/*
 * Receives each DownloadProgress from the subject and posts its delivery to the callback's
 * handler, so onProgress runs on that handler's thread.
 */
package download;

import io.reactivex.functions.Consumer;

public class ProgressConsumer implements Consumer<DownloadProgress> {

    public final DownloadCallback callback;

    public ProgressConsumer(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(DownloadProgress progress) {
        callback.handler.post(new ProgressDispatcher(this, progress));
    }
}
