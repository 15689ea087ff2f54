/*
 * Builds TLS 1.2 socket factories and returns each one together with the X509TrustManager it uses.
 * All public overloads funnel into getSslSocketFactoryBase, which takes optional client keys from
 * a BKS keystore via prepareKeyManager and optional server certificates via prepareTrustManager.
 * Loading failures are logged and reduced to empty arrays, and the base method then settles which
 * single trust manager goes into the context.
 */
package com.norrinor.contro.http.utils;

import android.util.Log;

import com.norrinor.contro.http.ssl.CX509TrustManager;

import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLUtils {
    private static final String TAG = "SSLUtils";

    /**
     * Delegates every host check to the platform's default HttpsURLConnection verifier, so it
     * rejects exactly what that verifier rejects.
     */
    public static final HostnameVerifier UNSAFE_HOSTNAME_VERIFIER = (hostname, session) -> {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    };

    /**
     * Returned as a pair because the socket factory alone does not expose which trust manager it
     * checks servers with.
     */
    public static class SSLParams{
        private SSLSocketFactory mSSLSocketFactory;
        private X509TrustManager mTrustManager;

        public void setSSLSocketFactory(SSLSocketFactory mSSLSocketFactory) {
            this.mSSLSocketFactory = mSSLSocketFactory;
        }

        public void setTrustManager(X509TrustManager mTrustManager) {
            this.mTrustManager = mTrustManager;
        }

        public SSLSocketFactory getSSLSocketFactory(){
            return mSSLSocketFactory;
        }

        public X509TrustManager getTrustManager(){
            return mTrustManager;
        }
    }

    private SSLUtils(){

    }

    /**
     * Passes neither client keys nor certificates, so the result presents no client certificate
     * and falls back to CX509TrustManager(null).
     */
    public static SSLParams getSslSocketFactory(){
        return getSslSocketFactoryBase(null,null,null);

    }

    public static SSLParams getSslSocketFactory(X509TrustManager trustManager){
        return getSslSocketFactoryBase(trustManager,null,null);
    }

    //需要证书
    public static SSLParams getSslSocketFactory(InputStream... certificates){
        // These certificates are trusted only if every one parses; any failure is raised as an
        // error.
        return getSslSocketFactoryBase(null,null,null,certificates);
    }

    /**
     * Same result as the no-argument overload, except that CX509TrustManager(null) is passed in as
     * an explicit trust manager.
     */
    public static SSLParams getDefaultSslSocketFactory() throws KeyStoreException, NoSuchAlgorithmException {
        return getSslSocketFactory(new CX509TrustManager(null));
    }



    //双向认证
    public static SSLParams getSslSocketFactory(InputStream bksFile, String password, InputStream... certificates){
        // The keystore supplies the client's own key and certificate; the certificates decide
        // which servers are trusted.
        return getSslSocketFactoryBase(null,bksFile,password,certificates);
    }
    /**
     * The given trust manager is used as is; no certificates are parsed.
     */
    public static SSLParams getSslSocketFactory(InputStream bksFile, String password, X509TrustManager x509TrustManager){
        return getSslSocketFactoryBase(x509TrustManager,bksFile,password);
    }



    /**
     * 使用TLS 1.2
     */
    private static SSLParams getSslSocketFactoryBase(X509TrustManager trustManager,InputStream bksFile,String password, InputStream... certificates){
        SSLParams sslParams = new SSLParams();
        try{
            // An empty array, whether from missing input or a load failure, leaves the handshake
            // with no client key to present.
            KeyManager[] keyManagers = prepareKeyManager(bksFile,password);
            TrustManager[] trustManagers = prepareTrustManager(certificates);
            // An explicit trust manager wins. Certificates are used only when none is given, and
            // CX509TrustManager(null) covers the case where neither is given.
            if(trustManager==null){
                if(trustManagers!=null && trustManagers.length>0){
                    trustManager = chooseTrustManager(trustManagers);
                }else if(certificates!=null && certificates.length>0){
                    throw new AssertionError("Certificates could not be loaded");
                }else {
                    trustManager = new CX509TrustManager(null);
                }
            }
            // An unsupported protocol throws NoSuchAlgorithmException here, which the catch below
            // turns into an AssertionError.
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            // The trust array holds only the chosen manager; a null SecureRandom makes the context
            // use its default source.
            sslContext.init(keyManagers,new TrustManager[]{trustManager},null);
            sslParams.setSSLSocketFactory(sslContext.getSocketFactory());
            sslParams.setTrustManager(trustManager);
            return sslParams;
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            throw new AssertionError(e);
        }
    }

    private static KeyManager[] prepareKeyManager(InputStream bksFile,String password){
        try{
            // Both the store and the password are needed; without either the connection runs
            // one-way, with no client certificate.
            if(bksFile == null || password == null){
                return new KeyManager[0];
            }
            KeyStore clientKeyStore = KeyStore.getInstance("BKS");
            clientKeyStore.load(bksFile,password.toCharArray());
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(clientKeyStore,password.toCharArray());
            return keyManagerFactory.getKeyManagers();

        }catch (Exception e){
            // Any load failure is logged and treated like absent input, returning the empty array
            // below.
            Log.e(TAG,e.toString());
        }
        return new KeyManager[0];
    }



    private static TrustManager[] prepareTrustManager(InputStream... certificates){
        // No certificates yields an empty array, which sends the caller to its CX509TrustManager
        // fallback.
        if(certificates==null || certificates.length<=0){
            return new TrustManager[0];
        }
        try{
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null);
            int index=0;
            for (InputStream certificate: certificates) {
                // Aliases are stream positions as strings, so three streams are stored under 0, 1
                // and 2.
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias,certificateFactory.generateCertificate(certificate));
                if(certificate!=null){
                    certificate.close();
                }
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The factory takes the stored certificates as its trust anchors in place of the
            // system store.
            trustManagerFactory.init(keyStore);
            return trustManagerFactory.getTrustManagers();

        }catch (Exception e){
            // One unreadable certificate discards them all. The empty result makes the caller
            // raise an error.
            Log.e(TAG,e.toString());
        }finally {
            // Closes every stream, including ones not reached when an earlier certificate failed
            // to parse.
            for (InputStream certificate: certificates) {
                try{
                    if(certificate!=null){
                        certificate.close();
                    }
                }catch (Exception e){
                    Log.e(TAG,e.toString());
                }
            }
        }
        return new TrustManager[0];
    }

    /**
     * Picks the first X509TrustManager the factory produced; returns null if none is of that type.
     */
    private static X509TrustManager chooseTrustManager(TrustManager[] trustManagers) {
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;

            }
        }
        return null;
    }

}
