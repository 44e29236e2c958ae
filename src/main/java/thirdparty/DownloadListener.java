/*
 * Implements Bugly's DownloadListener by logging each event under the #upgrade tag; it starts,
 * retries or installs nothing.
 */
package thirdparty;

import com.tencent.bugly.beta.download.DownloadTask;

import log.Logger;

/**
 * Bugly upgrade download events; each one is only logged.
 */
public class DownloadListener implements com.tencent.bugly.beta.download.DownloadListener {
    public final BetaConfig config;

    public DownloadListener(BetaConfig config) {
        this.config = config;
    }

    @Override
    public void onReceive(DownloadTask task) {
        Logger.info("#upgrade", "download onReceive");
    }

    @Override
    public void onCompleted(DownloadTask task) {
        Logger.info("#upgrade", "download onCompleted");
    }

    @Override
    public void onFailed(DownloadTask task, int code, String message) {
        // Like the other two events, this goes through Logger, so nothing appears unless
        // Logger.enabled is set; the code and message are included.
        Logger.info("#upgrade", "download onFailed, code: " + code + ", msg: " + message);
    }
}
