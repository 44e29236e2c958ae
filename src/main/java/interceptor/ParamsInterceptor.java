/*
 * Rebuilds each request's URL with the shared params appended as query parameters, leaving method,
 * headers and body untouched.
 */
package interceptor;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the common params ApiFactory builds (appid, appch, appver, deviceid, user_id, level,
 * vip_status, time_stamp and the signature opaque) to the query of every request, GET and POST
 * alike, in their order. A null value (no device id, a failed signature) is left out.
 */
public class ParamsInterceptor implements Interceptor {
    /**
     * Read on every request and kept by reference, so edits to the map affect the next call.
     */
    public final Map<String, Object> params;

    public ParamsInterceptor(Map<String, Object> params) {
        this.params = params;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder url = request.url().newBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                // addQueryParameter appends and encodes: a url ending in ?page=2 gets &appid and
                // its value after it, and a name already present gets a second value.
                url.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return chain.proceed(request.newBuilder().url(url.build()).build());
    }
}
