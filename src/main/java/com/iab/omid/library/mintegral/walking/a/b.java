/*
 * b is the base for an AsyncTask that subclasses finish with a result. It runs on a given
 * ThreadPoolExecutor, and its onPostExecute casts the result to String and calls a(String), which
 * tells the optional callback that the task is done.
 */
package com.iab.omid.library.mintegral.walking.a;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class b extends AsyncTask {

    private a callback;
    protected final b_2 d;

    public b(b_2 source) {
        this.d = source;
    }

    public void a(a callback) {
        this.callback = callback;
    }

    /**
     * The callback receives only this task, not res.
     */
    protected void a(String res)
    {
        if (callback != null)
            callback.a(this);
    }

    public void a(ThreadPoolExecutor threadPoolExecutor)
    {
        executeOnExecutor(threadPoolExecutor);
    }
    public interface a  {
        void a(b task);
    }

    public interface b_2 {
        void a(JSONObject json);
        JSONObject b();
    }

    @Override
    protected void onPostExecute(Object s) {
        // The background result must be a String or null, or this cast throws ClassCastException.
        a((String)s);
    }
}
