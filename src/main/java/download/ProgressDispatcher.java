/*
 * Runs on the callback's handler thread and passes one progress sample to onProgress, read bytes
 * first and total second.
 */
package download;

public class ProgressDispatcher implements Runnable {
    public final ProgressConsumer owner;

    public final DownloadProgress progress;

    public ProgressDispatcher(ProgressConsumer owner, DownloadProgress progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        owner.callback.onProgress(progress.readBytes, progress.totalBytes);
    }
}
