package download;

import a5.c;
import a5.u_2;

import cache.CacheManager;

public class ProgressSource extends a5.h_2 {

    public long bytesRead = 0;

    public final ProgressResponseBody responseBody;

    public ProgressSource(ProgressResponseBody responseBody, u_2 delegate) {
        super(delegate);
        this.responseBody = responseBody;
    }

    @Override
    public long read(c sink, long byteCount) {
        long bytesReadCount = super.read(sink, byteCount);
        // read() returns the number of bytes read, or -1 if this source is exhausted.
        bytesRead += bytesReadCount != -1 ? bytesReadCount : 0;
        // notify
        ((a4.d_2) CacheManager.getInstance().subject)
            .f(new DownloadProgress(responseBody.contentLength(), bytesRead, null));
        return bytesReadCount;
    }

}
