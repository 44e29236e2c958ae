package download;

import io.reactivex.functions.Consumer;

public class ProgressConsumer implements Consumer<Object> {

    public final DownloadCallback callback;

    public ProgressConsumer(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object value) {
        DownloadProgress progress = (DownloadProgress) value;
        // Posting moves onProgress onto the callback handler's thread instead of the reading
        // thread.
        callback.handler.post(new ProgressDispatcher(this, progress));
    }
}
