/*
 * Builds a TLS socket factory from certificate streams. Each stream is parsed as an X.509
 * certificate into an in-memory key store, and that store then feeds the trust managers of a new
 * TLS context.
 */
package com.ixrorio.xuedao.profession.utils;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class HttpsUtil {

    /**
     * A socket factory that trusts exactly the given X.509 certificates (PEM or DER); the streams
     * are closed. Returns null when a certificate can't be read.
     */
    public static SSLSocketFactory getSslSocketFactory(InputStream[] certificates) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty key store; without this,
            // setCertificateEntry would throw.
            keyStore.load(null, null);
            for (int i = 0; i < certificates.length; i++) {
                try (InputStream certificate = certificates[i]) {
                    // Aliases are numbered by position, "certificate0", "certificate1" and so on,
                    // so no entry replaces another.
                    keyStore.setCertificateEntry("certificate" + i, certificateFactory.generateCertificate(certificate));
                }
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // No key managers are given, so the client presents no certificate of its own.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
