/*
 * d walks inside a view tree. a(View) turns a view's on-screen position and size into JSON. The
 * four-argument a passes each child of a ViewGroup back to the dispatcher together with this
 * walker, so the walk below it keeps using d. Views that are not ViewGroups are not descended
 * into. For ad session views on API 21 and above, children are dispatched by ascending getZ;
 * otherwise they go in child index order.
 */
package com.iab.omid.library.mintegral.c;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class d implements a {

    private void a(ViewGroup parentView, JSONObject parentInfo, a.a_2 dispatcher) {
        for (int i = 0; i < parentView.getChildCount(); i++) {
            View child = parentView.getChildAt(i);
            dispatcher.a(child, this, parentInfo);
        }
    }

    // dispatches the children grouped by z, lowest z first
    private void b(ViewGroup parentView, JSONObject parentInfo, a.a_2 dispatcher) {
        Map<Float, ArrayList<View>> children = new HashMap<Float, ArrayList<View>>();

        for (int i = 0; i < parentView.getChildCount(); i++) {
            View child = parentView.getChildAt(i);
            float z = child.getZ();
            ArrayList<View> siblings = children.get(z);
            if (siblings == null) {
                siblings = new ArrayList<View>();
                children.put(z, siblings);
            }
            siblings.add(child);
        }

        ArrayList<Float> zValues = new ArrayList<Float>(children.keySet());
        Collections.sort(zValues);
        for (float z : zValues) {
            ArrayList<View> siblings = children.get(z);
            for (View child : siblings) {
                dispatcher.a(child, this, parentInfo);
            }
        }
    }

    /**
     * Reused buffer filled by getLocationOnScreen; a(View) reads both values out right after the
     * call.
     */
    private final int[] location = new int[2];


    @Override
    public JSONObject a(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        return com.iab.omid.library.mintegral.d.b.a(x, y, width, height);
    }

    @Override
    public void a(View rootView, JSONObject rootInfo, a.a_2 dispatcher, boolean isAdSessionView) {
        if (!(rootView instanceof ViewGroup)) {
            return;
        }

        ViewGroup container = (ViewGroup) rootView;

        // View.getZ exists only from Lollipop, hence the version check before grouping by z.
        if (isAdSessionView && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            b(container, rootInfo, dispatcher);
        } else {
            a(container, rootInfo, dispatcher);
        }
    }

}
