/*
 * Checks that a TLS peer's certificate is valid for the hostname being connected to. verify takes
 * the first peer certificate and passes it to matchesCertificate. For an IP-literal host, that
 * method looks for an exact IP subject alternative name. For any other host, it matches DNS
 * subject alternative names, including one leading wildcard label, through matchesHostname. Only
 * subject alternative names are consulted, never the subject's common name.
 */
package net.ralmero;

import okhttp3.internal.Util;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class CertificateHostnameVerifier implements HostnameVerifier {

    /**
     * The single shared instance; the constructor is private.
     */
    public static final CertificateHostnameVerifier INSTANCE = new CertificateHostnameVerifier();

    private CertificateHostnameVerifier() {
    }

    public static List<String> getSubjectAltNames(X509Certificate certificate) {
        // 7 and 2 are the X.509 GeneralName tags for iPAddress and dNSName. IP entries come first
        // in the combined list.
        List<String> ipAddresses = getSubjectAltNamesOfType(certificate, 7);
        List<String> dnsNames = getSubjectAltNamesOfType(certificate, 2);
        List<String> allNames = new ArrayList<>(ipAddresses.size() + dnsNames.size());
        allNames.addAll(ipAddresses);
        allNames.addAll(dnsNames);
        return allNames;
    }

    private static List<String> getSubjectAltNamesOfType(X509Certificate certificate, int nameType) {
        List<String> result = new ArrayList<>();
        try {
            Collection<List<?>> subjectAltNames = certificate.getSubjectAlternativeNames();
            if (subjectAltNames == null) {
                return Collections.emptyList();
            }
            for (List<?> entry : subjectAltNames) {
                // Each entry is a list of the name type and its value. Entries that are too short,
                // contain nulls or are of another type are skipped.
                if (entry != null && entry.size() >= 2 && entry.get(0) != null && ((Integer) entry.get(0)).intValue() == nameType && entry.get(1) != null) {
                    result.add((String) entry.get(1));
                }
            }
            return result;
        } catch (CertificateParsingException e) {
            // An unparsable extension counts as having no names, so no host matches it.
            return Collections.emptyList();
        }
    }

    private boolean verifyDnsName(String dnsName, X509Certificate certificate) {
        // Lower-casing with a fixed locale keeps the result independent of the device locale.
        // matchesHostname lower-cases the pattern the same way.
        String hostname = dnsName.toLowerCase(Locale.US);
        List<String> dnsNames = getSubjectAltNamesOfType(certificate, 2);
        for (String pattern : dnsNames) {
            if (matchesHostname(hostname, pattern)) {
                return true;
            }
        }
        return false;
    }

    private boolean verifyIpAddress(String ip, X509Certificate certificate) {
        List<String> ipAddresses = getSubjectAltNamesOfType(certificate, 7);
        int count = ipAddresses.size();
        for (int i = 0; i < count; i++) {
            // IP addresses are compared as plain strings, ignoring case.
            if (ip.equalsIgnoreCase(ipAddresses.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean matchesCertificate(String hostname, X509Certificate certificate) {
        return Util.verifyAsIpAddress(hostname) ? verifyIpAddress(hostname, certificate) : verifyDnsName(hostname, certificate);
    }

    public boolean matchesHostname(String hostname, String pattern) {
        if (hostname == null || hostname.length() == 0 || hostname.startsWith(".") || hostname.endsWith("..")
                || pattern == null || pattern.length() == 0 || pattern.startsWith(".") || pattern.endsWith("..")) {
            return false;
        }
        // Both sides get a trailing dot, so "example.com" and "example.com." compare equal.
        if (!hostname.endsWith(".")) {
            hostname = hostname + '.';
        }
        if (!pattern.endsWith(".")) {
            pattern = pattern + '.';
        }
        String lowerCasePattern = pattern.toLowerCase(Locale.US);
        if (!lowerCasePattern.contains("*")) {
            return hostname.equals(lowerCasePattern);
        }
        // 42 is '*'. The wildcard must be the whole first label and appear only once. A bare "*."
        // is rejected, and a hostname shorter than the pattern cannot match.
        if (!lowerCasePattern.startsWith("*.") || lowerCasePattern.indexOf(42, 1) != -1 || hostname.length() < lowerCasePattern.length() || "*.".equals(lowerCasePattern)) {
            return false;
        }
        String suffix = lowerCasePattern.substring(1);
        if (!hostname.endsWith(suffix)) {
            return false;
        }
        int suffixStartIndexInHostname = hostname.length() - suffix.length();
        return suffixStartIndexInHostname <= 0 || hostname.lastIndexOf(46, suffixStartIndexInHostname - 1) == -1;
    }

    @Override // javax.net.ssl.HostnameVerifier
    public boolean verify(String hostname, SSLSession session) {
        try {
            // Only the leaf certificate, the first in the peer chain, is checked. An SSLException,
            // such as an unverified peer, gives false.
            return matchesCertificate(hostname, (X509Certificate) session.getPeerCertificates()[0]);
        } catch (SSLException e) {
            return false;
        }
    }
}
