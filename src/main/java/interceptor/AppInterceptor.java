/*
 * Checks connectivity on each request and, when there is none, rewrites the request to use only
 * the cache; online requests pass through untouched.
 */
package interceptor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Without a network connection a request is answered from the client's response cache only.
 */
public class AppInterceptor implements Interceptor {
    public final Context context;

    public AppInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // null means there is no active default network, and it is treated the same as a
        // disconnected one.
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            // With FORCE_CACHE and no stored response, OkHttp answers 504 instead of reaching the
            // network.
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        return chain.proceed(request);
    }
}
