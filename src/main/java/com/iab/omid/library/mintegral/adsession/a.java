/*
 * Pairs an ad session with its view and holds the view only weakly, so the view can be collected
 * even while the session is still listed.
 */
package com.iab.omid.library.mintegral.adsession;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * An ad session and its ad view. The view is held weakly, so c() is null once it is gone.
 */
public class a {

    private final WeakReference<View> adView;

    public a(View adView) {
        // Every caller of c() must allow for null once the view has been collected.
        this.adView = new WeakReference<View>(adView);
    }

    public View c() {
        return adView.get();
    }
}
