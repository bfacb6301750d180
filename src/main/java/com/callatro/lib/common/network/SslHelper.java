/*
 * Builds the TLS settings for the Retrofit clients. It loads two PKCS12 stores from raw resources,
 * uses the server store as the bundled trust source and the client store for the client key, and
 * returns an SSLSocketFactory together with the X509TrustManager the factory was built with.
 * Server chains are checked by CompositeTrustManager, which tries the platform trust store first
 * and the bundled store second. Any checked exception during setup is printed, and the returned
 * SslParams then has null fields.
 */
package com.callatro.lib.common.network;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import com.callatro.lib.common.R;

public class SslHelper {
    /**
     * Returns the first X509TrustManager in the array, or null when there is none; both
     * createSslParams and CompositeTrustManager use it to pick from a factory's managers.
     */
    private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        for (TrustManager tm : trustManagers) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        return null;
    }

    /**
     * The steps must run in order: the stores are loaded before the factories are initialized with
     * them, and the context is initialized with the chosen managers before its socket factory is
     * read.
     */
    public static SslParams createSslParams(Context context) {
        SslParams sslParams = new SslParams();

        // Both streams are opened before the try and closed right after loading; the stores keep
        // what was read.
        InputStream serverInput = context.getResources().openRawResource(R.raw.server_pwd);
        InputStream clientInput = context.getResources().openRawResource(R.raw.client_pwd);
        X509TrustManager customTrustManager = null;

        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");

            //keyStore
            KeyStore serverKs = KeyStore.getInstance("PKCS12");
            KeyStore clientKs = KeyStore.getInstance("PKCS12");
            // Both stores are opened with the same password, and keyManagerFactory reuses it to
            // recover the client's private key.
            serverKs.load(serverInput, "<keystore-password>".toCharArray());
            clientKs.load(clientInput, "<keystore-password>".toCharArray());
            serverInput.close();
            clientInput.close();

            //trustManager
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initializing with serverKs makes the resulting trust managers accept chains anchored
            // in the certificates from the server resource.
            trustManagerFactory.init(serverKs);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            //keyManager
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(clientKs, "<keystore-password>".toCharArray());
            KeyManager[] keyManagers = keyManagerFactory.getKeyManagers();

            KeyManager[] kms = keyManagers;
            //如果TrustManager为空则信任所有
            TrustManager[] tms;

            // A non-null array becomes a CompositeTrustManager around its first X509 manager.
            // Otherwise TrustAllManager is used, whose checks return without throwing for any
            // chain.
            if (trustManagers != null) {
                customTrustManager = new CompositeTrustManager(findX509TrustManager(trustManagers));
            } else {
                customTrustManager = new TrustAllManager();
            }

            tms = new TrustManager[]{customTrustManager};
            // The single trust manager in tms is the same object that is stored in
            // sslParams.trustManager below, so the HTTP client and the socket factory use one
            // manager.
            sslContext.init(kms, tms, new SecureRandom());

            sslParams.sslSocketFactory = sslContext.getSocketFactory();
            sslParams.trustManager = customTrustManager;
        } catch (IOException | NoSuchAlgorithmException | KeyStoreException | CertificateException | UnrecoverableKeyException | KeyManagementException e) {
            // The method still returns sslParams after any of these exceptions, with both fields
            // unset.
            e.printStackTrace();
        }

        return sslParams;
    }

    /**
     * Pair of results read by ServiceCreator; both fields stay null if createSslParams failed.
     */
    public static class SslParams {
        public SSLSocketFactory sslSocketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * Accepts without checking: both check methods have empty bodies, and the list of accepted
     * issuers is empty.
     */
    private static class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws java.security.cert.CertificateException {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws java.security.cert.CertificateException {

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * Checks the server chain against the system trust store first, then against the bundled one.
     */
    private static class CompositeTrustManager implements X509TrustManager {
        private X509TrustManager systemTrustManager;
        private X509TrustManager customTrustManager;

        /**
         * Initializing with a null KeyStore loads the platform's default trust store, so
         * systemTrustManager covers the system anchors and customTrustManager covers the bundled
         * server store.
         */
        private CompositeTrustManager(X509TrustManager customTrustManager) throws NoSuchAlgorithmException, KeyStoreException {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            systemTrustManager = findX509TrustManager(trustManagerFactory.getTrustManagers());
            this.customTrustManager = customTrustManager;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws java.security.cert.CertificateException {

        }

        /**
         * A chain passes if either manager accepts it. Only when both reject does an exception
         * reach the caller, and that exception comes from customTrustManager; the system manager's
         * exception is dropped.
         */
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws java.security.cert.CertificateException {
            try {
                systemTrustManager.checkServerTrusted(chain, authType);
            } catch (java.security.cert.CertificateException e) {
                customTrustManager.checkServerTrusted(chain, authType);
            }
        }

        /**
         * Lists no issuers from either store; checkClientTrusted above also performs no check.
         */
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * verify returns exactly what HttpsURLConnection's default hostname verifier returns for the
     * same hostname and session.
     */
    public static class AllowAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}
