/*
 * Copies each non-null map entry onto the outgoing request as a header, converting values with
 * String.valueOf.
 */
package interceptor;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Puts every entry of the header map ApiFactory builds (Authorization, Content-Type) on each
 * request.
 */
public class HeaderInterceptor implements Interceptor {
    /**
     * Kept by reference, not copied, so later changes to the map show up in later requests.
     */
    public final Map<String, Object> headers;

    public HeaderInterceptor(Map<String, Object> headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, Object> entry : headers.entrySet()) {
            if (entry.getValue() != null) {
                // header replaces any header of the same name already on the request.
                builder.header(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return chain.proceed(builder.build());
    }
}
