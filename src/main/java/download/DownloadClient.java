package download;

import android.util.Log;

import i5.o_2;

import interceptor.DownloadInterceptor;

import j3.d_2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import k5.w_2;
import k5.x_2;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

public class DownloadClient {

    public static DownloadClient instance;

    public static String baseUrl;

    public static o_2 service;

    /**
     * This reads the static baseUrl, so baseUrl must be assigned before the constructor runs, as
     * getInstance does.
     */
    public DownloadClient() {
        // Only the connect timeout is set, to 20 seconds. The other timeouts keep the client
        // defaults.
        OkHttpClient okhttpClient = new OkHttpClient.Builder()
            .addInterceptor(new DownloadInterceptor())
            .connectTimeout(20, TimeUnit.SECONDS)
            .build();

        o_2.b_2 builder = new o_2.b_2();
        Objects.requireNonNull(okhttpClient, "client == null");
        builder.b = okhttpClient;
        builder.e.add(new j5.g_2(null, false));
        builder.a(baseUrl);
        service = builder.b();
    }

    /**
     * Only the first call sets baseUrl and builds the client. Later calls return the same instance
     * and ignore their url.
     */
    public static DownloadClient getInstance(String url) {
        if (null == instance) {
            baseUrl = url;
            instance = new DownloadClient();
        }
        return instance;
    }

    public void download(String fileUrl, final DownloadCallback callback) {
        final DownloadService service = this.service.b(DownloadService.class);
        d_2 observable = service.downloadFile(fileUrl)
            .k(z3.a_2.a)
            .h(z3.a_2.a);
        // writes the response body to disk before it reaches the observer
        new t3.d_2<>(observable, new n3.b_2() {
                @Override
                public void accept(Object value) {
                    ResponseBody responseBody = (ResponseBody) value;
                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    try {
                        is = responseBody.byteStream();
                        // callback.tag names the target directory and callback.url the file inside
                        // it. mkdirs creates any missing parent directories.
                        File file = new File(callback.tag);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        File file1 = new File(file, callback.url);
                        fos = new FileOutputStream(file1);
                        // Copies in 2048-byte chunks until read returns -1 at the end of the
                        // stream.
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                        // This is reached only when the whole body was copied without an
                        // IOException.
                        callback.disposables.c(callback.disposable);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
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
            }, p3.a_2.d, p3.a_2.c, p3.a_2.c)
            .h(k3.a_2.a())
            .a(new CallbackObserver<>(callback));
    }

    public interface DownloadService {
        @k5.f_2
        @w_2
        d_2<ResponseBody> downloadFile(@x_2 String fileUrl);
    }
}
