/*
 * Shared state and TLS setup for request runnables. Each subclass keeps its URL and the Future it
 * gets from the thread pool through the abstract accessors. The setters return the runnable, so
 * calls can be chained. A subclass opens conn first and then calls appendSSL, which only acts on
 * an HTTPS connection.
 */
package com.calbetor.archer.runnables;

import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Future;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * 所有请求的基类: 请求地址、线程池返回的Future与当前连接。
 */
public abstract class BaseRunnable implements Runnable {

    /** 请求地址 */
    protected String mUrl = null;

    /** 提交到线程池后得到的Future, close时用它取消 */
    protected Future<?> mFuture = null;

    /** 当前连接 */
    protected HttpURLConnection conn = null;

    public abstract Future<?> getFuture();

    public abstract BaseRunnable setFuture(Future<?> future);

    public abstract String getUrl();

    public abstract BaseRunnable setUrl(String url);

    /**
     * https连接使用平台默认的TLS(默认的证书与主机名校验), 不额外信任任何证书; http连接不做处理。
     */
    protected void appendSSL() throws NoSuchAlgorithmException, KeyManagementException {
        // Plain http connections, and a conn that is still null, fall through unchanged, so conn
        // must be assigned before this call for TLS setup to happen.
        if (conn instanceof HttpsURLConnection) {
            // A new context is built on every call. getInstance throws NoSuchAlgorithmException
            // when TLS is unavailable, and init may throw KeyManagementException; both go to the
            // caller.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // null: 平台默认的KeyManager、TrustManager与SecureRandom
            sslContext.init(null, null, null);
            ((HttpsURLConnection) conn).setSSLSocketFactory(sslContext.getSocketFactory());
        }
    }
}
