/*
 * Offers a static factory that asks OkHttp's current Platform for its chain cleaner for a trust
 * manager. It also declares an abstract clean method for subclasses to reduce a certificate chain
 * for a hostname.
 */
package net.ralmero;

import okhttp3.internal.platform.Platform;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

/**
 * Builds a chain cleaner for a trust manager through OkHttp's Platform.
 */
public abstract class CertificateChainCleaner {
    /**
     * Returns OkHttp's own CertificateChainCleaner type, not this class, so the result does not
     * use clean below.
     */
    public static okhttp3.internal.tls.CertificateChainCleaner get(X509TrustManager trustManager) {
        return Platform.get().buildCertificateChainCleaner(trustManager);
    }

    public abstract List<Certificate> clean(List<Certificate> chain, String hostname) throws SSLPeerUnverifiedException;
}
