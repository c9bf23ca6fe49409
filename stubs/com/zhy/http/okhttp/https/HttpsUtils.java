// Stand-in for okhttputils' com.zhy.http.okhttp.https.HttpsUtils (not served by Maven Central): builds a TLS socket
// factory with its trust manager. Given certificates are trusted; with none, the platform's default trust store is
// used (the library trusted everything there). A key store (client key) is loaded when given.
package com.zhy.http.okhttp.https;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsUtils {
    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    public static SSLParams getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        try {
            KeyStore trustStore = null;
            if (certificates != null && certificates.length > 0) {
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                trustStore.load(null, null);
                int index = 0;
                for (InputStream in : certificates) {
                    Certificate certificate = factory.generateCertificate(in);
                    trustStore.setCertificateEntry(Integer.toString(index++), certificate);
                    in.close();
                }
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // When certificates are given, only they are trusted; the library's trust manager
            // tries the platform's default store first and falls back to the given certificates.
            tmf.init(trustStore);
            X509TrustManager trustManager = null;
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) tm;
                }
            }
            KeyManager[] keyManagers = null;
            if (bksFile != null && password != null) {
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(bksFile, password.toCharArray());
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keyStore, password.toCharArray());
                keyManagers = kmf.getKeyManagers();
            }
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers, new TrustManager[]{trustManager}, null);
            SSLParams params = new SSLParams();
            params.sSLSocketFactory = context.getSocketFactory();
            params.trustManager = trustManager;
            return params;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
