/*
 * Thin view helpers that read a view's z value and whether the view is shown.
 */
package com.iab.omid.library.mintegral.d;

import android.view.View;

public class f {

    // The view's z: elevation plus translationZ.
    public static float a(View view) {
        return view.getZ();
    }

    // Whether the view is shown: it and every ancestor are VISIBLE, up to a window.
    public static boolean c(View view) {
        return view.isShown();
    }
}
