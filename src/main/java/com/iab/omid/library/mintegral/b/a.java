package com.iab.omid.library.mintegral.b;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * The session manager: the ad sessions in the order they were added.
 */
public class a {

    private static final a a_4 = new a();

    private final ArrayList<com.iab.omid.library.mintegral.adsession.a> b_4 =
            new ArrayList<com.iab.omid.library.mintegral.adsession.a>();

    public static a a() {
        return a_4;
    }

    public void a(com.iab.omid.library.mintegral.adsession.a adSession) {
        b_4.add(adSession);
    }

    public void b(com.iab.omid.library.mintegral.adsession.a adSession) {
        b_4.remove(adSession);
    }

    public Collection<com.iab.omid.library.mintegral.adsession.a> c() {
        return Collections.unmodifiableCollection(b_4);
    }
}
