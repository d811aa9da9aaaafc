package com.iab.omid.library.mintegral.adsession;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * An ad session and its ad view. The view is held weakly, so c() is null once it is gone.
 */
public class a {

    private final WeakReference<View> a_4;

    public a(View adView) {
        this.a_4 = new WeakReference<View>(adView);
    }

    public View c() {
        return a_4.get();
    }
}
