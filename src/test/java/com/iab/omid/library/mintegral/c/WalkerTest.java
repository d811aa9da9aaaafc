/*
 * Exercises the view walking of c and d against real Robolectric windows. Each ad view is placed
 * alone in its own activity, its root view is given a translation z, and it is registered as a
 * session through com.iab.omid.library.mintegral.b.a.a().a; tearDown hands each session to b on
 * the same object. The recorder appends (view, walker, info) triples to seen, so seen indexes 0,
 * 3, 6 and so on hold the visited views.
 */
package com.iab.omid.library.mintegral.c;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WalkerTest {

    private final List<com.iab.omid.library.mintegral.adsession.a> sessions = new ArrayList<>();
    private final List<Object> seen = new ArrayList<>();
    private final a.a_2 recorder = (view, walker, info) -> { seen.add(view); seen.add(walker); seen.add(info); };

    // An ad view shown in its own activity window, whose root (the decor view) has the given z.
    private View adViewInWindow(float rootZ) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View adView = new View(activity);
        activity.setContentView(adView);
        // The z goes on the decor view, not on adView, because the first test orders the windows
        // by their roots' z.
        adView.getRootView().setTranslationZ(rootZ);
        // Idling runs layout, so widths, heights and screen locations are set when the tests read
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return adView;
    }

    private void session(View adView) {
        com.iab.omid.library.mintegral.adsession.a s = new com.iab.omid.library.mintegral.adsession.a(adView);
        sessions.add(s);
        // sessions must list every session passed here so that tearDown can pass each one to b.
        com.iab.omid.library.mintegral.b.a.a().a(s);
    }

    @After
    public void tearDown() {
        for (com.iab.omid.library.mintegral.adsession.a s : sessions) com.iab.omid.library.mintegral.b.a.a().b(s);
    }

    private FrameLayout parentWithChildZ(float... zs) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        for (float z : zs) { View v = new View(parent.getContext()); v.setTranslationZ(z); parent.addView(v); }
        return parent;
    }

    @Test
    public void cDispatchesSessionRootsByZAndDDispatchesChildrenByZ() throws Exception {
        View high = adViewInWindow(5), low = adViewInWindow(1);
        session(high);
        session(low);
        d delegate = new d();
        JSONObject info = new JSONObject();
        new c(delegate).a(null, info, recorder, false);
        // Expected order: low's root (z 1) before high's root (z 5), each visited with the
        // delegate d and the same info object.
        assertEquals(List.of(low.getRootView(), delegate, info, high.getRootView(), delegate, info), seen);

        seen.clear();
        FrameLayout parent = parentWithChildZ(2, 0, 1, 0);
        delegate.a(parent, info, recorder, true);
        // Children with z 2, 0, 1, 0 are expected in ascending z, with ties kept in child order:
        // child 1, child 3, child 2, child 0.
        assertEquals(List.of(parent.getChildAt(1), parent.getChildAt(3), parent.getChildAt(2), parent.getChildAt(0)),
                List.of(seen.get(0), seen.get(3), seen.get(6), seen.get(9)));
        assertEquals(delegate, seen.get(1));

        // Moving high by 10 px changes its on-screen x, so the expected JSON is built from the
        // view's location after the move.
        high.setTranslationX(10);
        int[] at = new int[2];
        high.getLocationOnScreen(at);
        assertEquals(new JSONObject().put("x", at[0]).put("y", at[1]).put("width", high.getWidth())
                .put("height", high.getHeight()).toString(), delegate.a(high).toString());
    }

    @Test
    public void cSkipsHiddenAndRepeatedRootsAndKeepsEqualZInArrivalOrder() {
        // first and second share z 1, so their order in the result must be their registration
        // order.
        View first = adViewInWindow(1), hidden = adViewInWindow(0), second = adViewInWindow(1);
        hidden.setVisibility(View.INVISIBLE);
        View sibling = new View(first.getContext());
        ((FrameLayout) first.getParent()).addView(sibling);
        session(first);
        session(hidden);
        // sibling sits in first's window, so its root repeats first's root and must appear only
        // once.
        session(sibling);
        session(second);
        // The root of the invisible view is left out.
        assertEquals(List.of(first.getRootView(), second.getRootView()), new c(new d()).a());
    }

    @Test
    public void dUsesChildOrderForNonSessionViews() {
        FrameLayout parent = parentWithChildZ(2, 0, 1);
        // With false as the last argument, the same z values are expected to be visited in plain
        // child order 0, 1, 2.
        new d().a(parent, null, recorder, false);
        assertEquals(List.of(parent.getChildAt(0), parent.getChildAt(1), parent.getChildAt(2)),
                List.of(seen.get(0), seen.get(3), seen.get(6)));
    }
}
