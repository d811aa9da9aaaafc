/*
 * Sends an HTTP POST to the URL held by the base class and reports the outcome to an optional
 * listener. Callers set the content type, accept charset, body and listener through chained
 * setters, then run it. run opens the connection, sets headers and timeouts, and writes the body
 * if there is one. For codes 200 or 206 it hands the open response reader to onSuccess; every
 * other outcome goes to onFailure with code -1. Subclasses supply the future and URL accessors,
 * and their setters are typed to return JsonPostRunnable.
 */
package com.calbetor.archer.runnables;

import android.text.TextUtils;

import com.calbetor.archer.configure.Configure;
import com.calbetor.archer.listener.OnPostRunnanleListener;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Future;

public abstract class PostRunnable extends BaseRunnable {

    /**
     * Optional; every callback in run is guarded against null, so with no listener the request
     * still runs and its result is dropped.
     */
    protected OnPostRunnanleListener mOnPostRunnanleListener = null;
    /**
     * Sent as the Content-Type header, but the body bytes are always encoded as UTF-8 whatever
     * this or acceptCharset says.
     */
    protected String contentType = "application/x-www-form-urlencoded";
    protected String acceptCharset = "UTF-8";
    /**
     * Request body; when null or empty, no output stream is opened and the POST goes out without a
     * body.
     */
    protected String mData;

    @Override
    public abstract Future<?> getFuture();

    @Override
    public abstract JsonPostRunnable setFuture(Future<?> future);

    @Override
    public abstract String getUrl();

    @Override
    public abstract JsonPostRunnable setUrl(String url);

    public OnPostRunnanleListener getListener() {
        return mOnPostRunnanleListener;
    }

    /**
     * Setters return this so calls can be chained, e.g.
     * setData(body).setOnPostRunnableListener(listener).
     */
    public PostRunnable setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public PostRunnable setAcceptCharset(String acceptCharset) {
        this.acceptCharset = acceptCharset;
        return this;
    }

    public PostRunnable setData(String postData) {
        this.mData = postData;
        return this;
    }

    public PostRunnable setOnPostRunnableListener(OnPostRunnanleListener listener) {
        mOnPostRunnanleListener = listener;
        return this;
    }

    @Override
    public void run() {
        try {
            URL url = new URL(mUrl);
            // conn is a base-class field, so the connection stays reachable from outside run after
            // it returns.
            conn = (HttpURLConnection) url.openConnection();
            // 设置请求头
            conn.setRequestProperty("Content-Type", contentType);
            // 设置编码格式
            conn.setRequestProperty("Accept-Charset", acceptCharset);
            // 设置超时时间
            conn.setConnectTimeout(Configure.RunnableConfigure.CONNECT_TIMEOUT);
            // Timeouts and headers only take effect if set before the connection is made, which
            // happens at getOutputStream or getInputStream below.
            conn.setReadTimeout(Configure.RunnableConfigure.READ_TIMEOUT);
            // 设置请求方式
            conn.setRequestMethod("POST");
            // 是否support SSL
            appendSSL();
            // 填入需要传递的数据
            if (!TextUtils.isEmpty(mData)) {
                // 设置输出流
                conn.setDoOutput(true);
                // setDoOutput must come before getOutputStream, and opening the stream connects,
                // so the method and headers must already be set.
                DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                out.write(mData.getBytes("UTF-8"));
                out.flush();
                out.close();
            }
            // The input stream is opened before the response code is read; for codes of 400 and
            // above getInputStream throws, so those end in the IOException handler rather than the
            // else branch.
            InputStreamReader in = new InputStreamReader(conn.getInputStream());
            int responseCode = conn.getResponseCode();
            // HttpURLConnection.HTTP_OK
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
                if (mOnPostRunnanleListener != null) {
                    // The reader is passed still open and is not closed here, so the listener
                    // takes ownership of it and of the connection.
                    mOnPostRunnanleListener.onSuccess(1, in);
                }
            } else {
                // Codes that are neither 200 nor 206 and did not throw, e.g. 201 or 204, close the
                // reader and connection before reporting -1 with the code in the message.
                in.close();
                conn.disconnect();
                if (mOnPostRunnanleListener != null) {
                    mOnPostRunnanleListener.onFailure(-1, "当前请求服务器返回的ResponseCode : " + responseCode);
                }
            }
        } catch (MalformedURLException e) {
            // Each handler prints the trace and reports -1 with the exception message; only the
            // success path uses code 1.
            e.printStackTrace();
            if (mOnPostRunnanleListener != null)
                mOnPostRunnanleListener.onFailure(-1, e.getLocalizedMessage());
        } catch (IOException e) {
            e.printStackTrace();
            if (mOnPostRunnanleListener != null)
                mOnPostRunnanleListener.onFailure(-1, e.getLocalizedMessage());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            if (mOnPostRunnanleListener != null)
                mOnPostRunnanleListener.onFailure(-1, e.getLocalizedMessage());
        } catch (KeyManagementException e) {
            e.printStackTrace();
            if (mOnPostRunnanleListener != null)
                mOnPostRunnanleListener.onFailure(-1, e.getLocalizedMessage());
        }
    }

}
