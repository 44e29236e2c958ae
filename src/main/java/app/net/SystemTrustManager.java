/*
 * An X509TrustManager that passes every decision to the platform's default trust manager. Nothing
 * is cached: each call builds a new TrustManagerFactory, initialises it with the system store and
 * takes its first X509 manager. Any failure in that lookup becomes a CertificateException, which
 * the check methods pass on to the caller and getAcceptedIssuers turns into an empty array.
 */
package app.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SystemTrustManager implements X509TrustManager {
    /**
     * Each check is passed to the platform default trust manager, looked up again on every call.
     */
    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        // A chain the platform rejects makes the delegate throw CertificateException, and it
        // reaches the caller unchanged.
        systemTrustManager().checkClientTrusted(x509Certificates, s);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        systemTrustManager().checkServerTrusted(x509Certificates, s);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // If the lookup fails, an empty issuer list is returned instead of an exception.
        try {
            return systemTrustManager().getAcceptedIssuers();
        } catch (CertificateException e) {
            return new X509Certificate[0];
        }
    }

    // The platform's default trust manager, backed by the system key store.
    static X509TrustManager systemTrustManager() throws CertificateException {
        try {
            // getInstance can throw NoSuchAlgorithmException and init can throw KeyStoreException;
            // both are GeneralSecurityExceptions and are caught below.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore selects the system default store. The first X509 manager found is
            // used, and lookup errors surface as CertificateException.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // The original exception is kept as the cause.
            throw new CertificateException(e);
        }
        // Reached only when the factory returns no X509TrustManager at all.
        throw new CertificateException("No system X509TrustManager");
    }
}
