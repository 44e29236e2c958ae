/*
 * Runs after the request is sent and swaps the response body, leaving status and headers
 * unchanged.
 */
package interceptor;

import java.io.IOException;

import download.ProgressResponseBody;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Wraps each download's body in a ProgressResponseBody, which publishes the bytes read.
 */
public class DownloadInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Every response is wrapped, error responses included.
        return response.newBuilder().body(new ProgressResponseBody(response.body())).build();
    }
}
