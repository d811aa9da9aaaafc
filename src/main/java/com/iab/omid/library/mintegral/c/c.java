/*
 * c builds the top level of a view walk. It gathers the distinct root views of the ad sessions
 * whose view passes f.c and orders them ascending by f.a. It then hands each root to the
 * dispatcher with the wrapped delegate, so the walk below each root uses that delegate rather than
 * this class. Its own node data is always b.a(0,0,0,0), whatever view it is given.
 */
package com.iab.omid.library.mintegral.c;

import android.view.View;

import com.iab.omid.library.mintegral.d.f;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;

import org.json.JSONObject;

public class c implements a {

    private final a delegate;

    public c(a delegate) {
        this.delegate = delegate;
    }

    @Override
    public JSONObject a(View rootView) {
        return com.iab.omid.library.mintegral.d.b.a(0,0,0,0);
    }

    /**
     * Returns an empty list when the session manager from b.a.a() is null.
     */
    ArrayList<View> a() {
        ArrayList<View> rootViews = new ArrayList<View>();

        com.iab.omid.library.mintegral.b.a sessionManager = com.iab.omid.library.mintegral.b.a.a();

        if (sessionManager != null) {
            Collection<com.iab.omid.library.mintegral.adsession.a> adSessions = sessionManager.c();

            // An IdentityHashMap compares views by reference, so several sessions sharing one root
            // view produce a single entry.
            IdentityHashMap<View, View> rootViewSet = new IdentityHashMap<View, View>(adSessions.size() * 2 + 3);

            for (com.iab.omid.library.mintegral.adsession.a adSession : adSessions) {
                View adView = adSession.c();
                if (adView == null || !f.c(adView)) {
                    continue;
                }
                View rootView = adView.getRootView();
                if (rootView == null) {
                    continue;
                }
                if (rootViewSet.containsKey(rootView)) {
                    continue;
                }

                rootViewSet.put(rootView, rootView);
                float elevation = f.a(rootView);
                // insert so that the list stays sorted by f.a() in ascending order
                int index;
                // Scans backward past entries whose f.a value is strictly greater. Equal values
                // stop the scan, so ties keep discovery order: for [1,3,5] and a new 3, the scan
                // stops at index 2, giving [1,3,new 3,5].
                for (index = rootViews.size(); index > 0; index--) {
                    if (!(f.a(rootViews.get(index - 1)) > elevation)) {
                        break;
                    }
                }
                rootViews.add(index, rootView);
            }
        }

        return rootViews;
    }

    /**
     * rootView and isAdSessionView are ignored, and the root list is rebuilt on every call.
     */
    @Override
    public void a(View rootView, JSONObject rootInfo, a.a_2 dispatcher, boolean isAdSessionView) {
        ArrayList<View> rootViews = a();
        for (View childView : rootViews) {
            // Every root is passed with the delegate, not this, and with the same rootInfo.
            dispatcher.a(childView, delegate, rootInfo);
        }
    }

}
