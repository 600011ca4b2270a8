package com.yixia.base.net.http;

import java.security.GeneralSecurityException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

/**
 * The TLS settings of the app's HTTP clients: the system's trusted certificates and its host
 * name check.
 */
public class NetWorkManager {

    public static SSLSocketFactory getSslSocketFactory() {
        try {
            return SSLContext.getDefault().getSocketFactory();
        } catch (GeneralSecurityException e) {
            return HttpsURLConnection.getDefaultSSLSocketFactory();
        }
    }

    public static class AppHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}
