/*
 * Wraps a ResponseBody so that reading it counts bytes through ProgressSource; length and media
 * type come unchanged from the wrapped body.
 */
package download;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

public class ProgressResponseBody extends ResponseBody {

    public BufferedSource bufferedSource;

    public ResponseBody delegate;

    public ProgressResponseBody(ResponseBody responseBody) {
        this.delegate = responseBody;
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public BufferedSource source() {
        // Built once and reused, so every reader shares one ProgressSource and its running byte
        // count.
        if (null == bufferedSource) {
            bufferedSource = Okio.buffer(new ProgressSource(this, delegate.source()));
        }
        return bufferedSource;
    }

}
