/*
 * Counts bytes as they are read from the wrapped source and publishes a DownloadProgress on the
 * shared CacheManager subject after every read.
 */
package download;

import cache.CacheManager;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

public class ProgressSource extends ForwardingSource {

    public long bytesRead = 0;

    public final ProgressResponseBody responseBody;

    public ProgressSource(ProgressResponseBody responseBody, Source delegate) {
        super(delegate);
        this.responseBody = responseBody;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        // Every call, including the last one returning -1, publishes an event: reads of 2048,
        // 1000, then -1 publish 2048, 3048, 3048. The total is -1 when the body length is unknown.
        long bytesReadCount = super.read(sink, byteCount);
        // read() returns the number of bytes read, or -1 if this source is exhausted.
        bytesRead += bytesReadCount != -1 ? bytesReadCount : 0;
        // notify
        CacheManager.getInstance().subject
            .onNext(new DownloadProgress(responseBody.contentLength(), bytesRead, null));
        return bytesReadCount;
    }

}
