package download;

import a5.e_2;
import a5.p_2;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

public class ProgressResponseBody extends ResponseBody {

    public e_2 bufferedSource;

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
    public e_2 source() {
        // The wrapper is created once and cached so all reads share one ProgressSource. A fresh
        // wrapper per call would restart bytesRead at zero.
        if (null == bufferedSource) {
            bufferedSource = new p_2(new ProgressSource(this, delegate.source()));
        }
        return bufferedSource;
    }

}
