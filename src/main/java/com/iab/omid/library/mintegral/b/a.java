/*
 * Keeps one eagerly created, process-wide list of ad sessions: a() returns the instance,
 * a(session) appends, b(session) removes the first equal entry, and c() exposes the list
 * read-only.
 */
package com.iab.omid.library.mintegral.b;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * The session manager: the ad sessions in the order they were added.
 */
public class a {

    private static final a instance = new a();

    private final ArrayList<com.iab.omid.library.mintegral.adsession.a> adSessions =
            new ArrayList<com.iab.omid.library.mintegral.adsession.a>();

    public static a a() {
        return instance;
    }

    public void a(com.iab.omid.library.mintegral.adsession.a adSession) {
        // Duplicates are not checked, so adding a session twice lists it twice.
        adSessions.add(adSession);
    }

    public void b(com.iab.omid.library.mintegral.adsession.a adSession) {
        adSessions.remove(adSession);
    }

    public Collection<com.iab.omid.library.mintegral.adsession.a> c() {
        // The wrapper is a live view, not a copy, so later adds and removes show through it.
        return Collections.unmodifiableCollection(adSessions);
    }
}
