/*
 * Runs the parent PostRunnable unchanged and only adapts how its result is delivered.
 * setOnJsonPostRunnableCallback installs a post listener that reads the whole reply as text,
 * parses it as a JSON object and forwards it to a typed callback. The callback must therefore be
 * set before run. Every callback call gets code 1, failures included, so callers tell outcomes
 * apart by which method fires.
 */
package com.calbetor.archer.runnables;

import com.calbetor.archer.listener.OnPostRunnanleListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPostRunnable extends PostRunnable {

    @Override
    public Future<?> getFuture() {
        return mFuture;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public void run() {
        // All JSON handling happens in the adapter listener, not here.
        super.run();

    }

    @Override
    public JsonPostRunnable setFuture(Future<?> future) {
        this.mFuture = future;
        return this;
    }

    public JsonPostRunnable setOnJsonPostRunnableCallback(final OnJsonPostRunnableCallback callback) {
        setOnPostRunnableListener(new OnPostRunnanleListener() {

            @Override
            public void onCancel(int code, String msg) {
                if (callback != null) {
                    // Forwards the message but replaces the incoming code with 1.
                    callback.onCancel(1, msg);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

                if (callback != null) {
                    callback.onFailure(1, msg);
                }
            }

            @Override
            public void onSuccess(int code, InputStreamReader isr) {
                try {
                    // readLine drops line breaks and the lines are joined without separators,
                    // which leaves a valid JSON object's value unchanged.
                    BufferedReader br = new BufferedReader(isr);
                    StringBuffer sb = new StringBuffer();
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }

                    // An empty body, or one that is not a single JSON object (for example a
                    // top-level array), throws JSONException and reaches onFailure with the
                    // "json异常" prefix.
                    JSONObject json = new JSONObject(sb.toString());
                    if (callback != null) {
                        callback.onSuccess(1, json);
                    }
                } catch (IOException e) {
                    // Read errors reach onFailure with the "io异常" prefix and the exception's
                    // message.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure(1, "io异常 : " + e.getLocalizedMessage());
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onFailure(1, "json异常 : " + e.getLocalizedMessage());
                    }
                }
            }
        });

        return this;
    }

    @Override
    public JsonPostRunnable setUrl(String url) {
        this.mUrl = url;
        return this;
    }

    /**
     * The adapter passes code 1 to all three methods.
     */
    public interface OnJsonPostRunnableCallback {
        void onCancel(int code, String msg);

        void onFailure(int code, String msg);

        void onSuccess(int code, JSONObject json);
    }
}
