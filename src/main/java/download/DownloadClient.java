/*
 * Downloads a file by url through a streaming Retrofit call and writes it to disk in the
 * callback's tag directory, named by the callback's url. The request and the write run on the io
 * scheduler, and the response is then delivered on the main thread to the callback through
 * CallbackObserver. A single client is kept in static fields, so the base url given to the first
 * getInstance call fixes the Retrofit instance.
 */
package download;

import android.util.Log;

import app.net.HttpClientHolder;
import io.reactivex.schedulers.Schedulers;
import app.scheduler.MainThreadSchedulers;

import interceptor.DownloadInterceptor;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableDoOnEach;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public class DownloadClient {

    public static DownloadClient instance;

    public static String baseUrl;

    public static Retrofit retrofit;

    public DownloadClient() {
        // Every download goes through the DownloadInterceptor, and a call fails if connecting
        // takes over 20 seconds.
        OkHttpClient okhttpClient = new OkHttpClient.Builder()
            .addInterceptor(new DownloadInterceptor())
            .connectTimeout(20, TimeUnit.SECONDS)
            .build();

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(okhttpClient);
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        // Without a base url (DetailsActivity passes null) the backend setting is used; the
        // download url itself is always absolute.
        builder.baseUrl(baseUrl != null ? baseUrl : HttpClientHolder.getBaseUrl());
        retrofit = builder.build();
    }

    public static DownloadClient getInstance(String url) {
        // Only the first call stores url and builds the client; later calls return that client
        // whatever url they pass.
        if (null == instance) {
            baseUrl = url;
            instance = new DownloadClient();
        }
        return instance;
    }

    public void download(String fileUrl, final DownloadCallback callback) {
        // fileUrl is passed through @Url, so an absolute url replaces the base url; @Streaming
        // leaves the body unbuffered so it can be read in chunks.
        final DownloadService service = retrofit.create(DownloadService.class);
        Observable<ResponseBody> observable = service.downloadFile(fileUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io());
        // writes the response body to disk before it reaches the observer; a failed download or
        // write also ends the callback's progress subscription
        new ObservableDoOnEach<>(observable, new Consumer<ResponseBody>() {
                @Override
                public void accept(ResponseBody responseBody) throws IOException {
                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    try {
                        is = responseBody.byteStream();
                        // The tag is used as a directory path and the url as the file name inside
                        // it, e.g. tag /data/pics with url a.png gives /data/pics/a.png.
                        File dir = new File(callback.tag);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        File file = new File(dir, callback.url);
                        fos = new FileOutputStream(file);
                        // Copies in chunks of up to 2048 bytes until read returns -1 at end of
                        // stream.
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                        // Removing it from the CompositeDisposable also disposes it, so progress
                        // updates stop once the file is written.
                        callback.disposables.remove(callback.disposable);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // a failed write reaches the callback's onError, not onSuccess
                        throw e;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // the partly written file is removed, so no reader takes it for the picture
                        new File(callback.tag, callback.url).delete();
                        throw e;
                    } finally {
                        // Close failures are only logged, so they do not replace the outcome of
                        // the copy.
                        try {
                            if (is != null)
                                is.close();
                            if (fos != null)
                                fos.close();
                        } catch (IOException e) {
                            Log.e("saveFile", e.getMessage());
                        }
                    }
                }
            }, e -> callback.disposables.remove(callback.disposable), Functions.EMPTY_ACTION, Functions.EMPTY_ACTION)
            .observeOn(MainThreadSchedulers.getMainThread())
            .subscribe(new CallbackObserver<>(callback));
    }

    public interface DownloadService {
        @GET
        @Streaming
        Observable<ResponseBody> downloadFile(@Url String fileUrl);
    }
}
