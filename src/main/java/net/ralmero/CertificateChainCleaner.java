package net.ralmero;

import config.ConfigStore;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

/**
 * Builds a chain cleaner for a trust manager through ConfigStore.
 */
public abstract class CertificateChainCleaner {
    public static CertificateChainCleaner get(X509TrustManager trustManager) {
        return ConfigStore.getInstance().buildChainCleaner(trustManager);
    }

    /**
     * Throws SSLPeerUnverifiedException when the chain cannot be accepted for the hostname.
     */
    public abstract List<Certificate> clean(List<Certificate> chain, String hostname) throws SSLPeerUnverifiedException;
}
