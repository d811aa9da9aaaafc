/*
 * Sends one HTTP GET to mUrl and passes the response body, as an open InputStreamReader, to an
 * OnGetRunnableListener, or reports a failure with code -1. On success run neither reads nor
 * closes the reader or the connection, so that work falls to the listener. The context and
 * listener fields are protected so that subclasses such as DownRunnable can reuse them.
 */
package com.calbetor.archer.runnables;

import android.content.Context;
import android.text.TextUtils;

import com.calbetor.archer.configure.Configure;
import com.calbetor.archer.listener.OnGetRunnableListener;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Future;

public class GetRunnable extends BaseRunnable {

    /** 内容Callback */
    protected OnGetRunnableListener mOnGetRunnableListener = null;

    /** 内容访问 */
    protected Context context = null;

    public GetRunnable() {
    }

    /**
     * Sets the URL and listener in one step, in place of the two chained setters.
     */
    public GetRunnable(String url, OnGetRunnableListener listener) {
        this.mUrl = url;
        this.mOnGetRunnableListener = listener;
    }

    @Override
    public Future<?> getFuture() {
        return mFuture;
    }

    public OnGetRunnableListener getListener() {
        return mOnGetRunnableListener;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public void run() {
        // A missing URL returns silently, without a failure callback.
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }

        try {
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setConnectTimeout(Configure.RunnableConfigure.CONNECT_TIMEOUT);
            conn.setReadTimeout(Configure.RunnableConfigure.READ_TIMEOUT);
            conn.setRequestMethod("GET");
            // Called after the timeouts and method are set and before getInputStream sends the
            // request.
            appendSSL();
            // getInputStream throws IOException for error statuses such as 404, so those reach the
            // IOException catch. The else branch sees only non-error statuses other than 200 and
            // 206.
            InputStreamReader reader = new InputStreamReader(conn.getInputStream());
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
                if (mOnGetRunnableListener != null) {
                    // The listener gets the open reader and has to read and close it. The
                    // connection is not disconnected on this path.
                    mOnGetRunnableListener.onSuccess(1, reader);
                }
            } else {
                reader.close();
                conn.disconnect();
                if (mOnGetRunnableListener != null) {
                    mOnGetRunnableListener.onFailure(-1, "未能正确读取服务端返回值...");
                }
            }
        } catch (MalformedURLException e) {
            // Each catch does nothing without a listener. Otherwise it passes -1 and the
            // exception's message.
            if (mOnGetRunnableListener == null) {
                return;
            }

            mOnGetRunnableListener.onFailure(-1, e.getLocalizedMessage());
        } catch (IOException e) {
            if (mOnGetRunnableListener == null) {
                return;
            }

            mOnGetRunnableListener.onFailure(-1, e.getLocalizedMessage());
        } catch (NoSuchAlgorithmException e) {
            if (mOnGetRunnableListener == null) {
                return;
            }

            mOnGetRunnableListener.onFailure(-1, e.getLocalizedMessage());
        } catch (KeyManagementException e) {
            if (mOnGetRunnableListener == null) {
                return;
            }

            mOnGetRunnableListener.onFailure(-1, e.getLocalizedMessage());
        }
    }

    /**
     * The setters return this with the subclass type so that calls can be chained.
     */
    @Override
    public GetRunnable setFuture(Future<?> future) {
        this.mFuture = future;
        return this;
    }

    public GetRunnable setOnGetRunnableListener(OnGetRunnableListener l) {
        this.mOnGetRunnableListener = l;
        return this;
    }

    @Override
    public GetRunnable setUrl(String url) {
        this.mUrl = url;
        return this;
    }

}
