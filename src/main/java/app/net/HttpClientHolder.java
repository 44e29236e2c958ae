package app.net;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class HttpClientHolder {

    public static OkHttpClient okHttpClient;

    /**
     * volatile so that a service assigned on one thread is seen fully built by other threads.
     * okHttpClient has no such guarantee.
     */
    public static volatile Retrofit retrofit;

    /**
     * The one backend setting: system property artist.api.base, default https://api.example.
     * ApiFactory, the download client and the upload read it here.
     */
    public static String getBaseUrl() {
        return System.getProperty("artist.api.base", "https://api.example");
    }

    /**
     * Every call is passed to the platform trust manager that
     * SystemTrustManager.systemTrustManager returns.
     */
    public static class SystemX509Manager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            SystemTrustManager.systemTrustManager().checkClientTrusted(x509Certificates, s);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            SystemTrustManager.systemTrustManager().checkServerTrusted(x509Certificates, s);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            try {
                return SystemTrustManager.systemTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                return new X509Certificate[0];
            }
        }
    }

    public static class SystemHostnameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    }

}
