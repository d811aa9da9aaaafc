/*
 * Walker contract for a recursive view-tree walk: each walker describes one view as JSON and
 * passes the views below it to a dispatcher.
 */
package com.iab.omid.library.mintegral.c;

import android.view.View;

import org.json.JSONObject;

/**
 * A walker over part of a view tree: describes a view and hands the views below it to a
 * dispatcher.
 */
public interface a {

    // The view's description, e.g. its geometry.
    JSONObject a(View view);

    // Hands the views below rootView to the dispatcher, each with the walker for its own level.
    void a(View rootView, JSONObject rootInfo, a_2 dispatcher, boolean isAdSessionView);

    /**
     * Receives each child view with the walker to use for it and the parent's JSON, so each level
     * can pick its own walker.
     */
    interface a_2 {
        void a(View view, a walker, JSONObject parentInfo);
    }
}
