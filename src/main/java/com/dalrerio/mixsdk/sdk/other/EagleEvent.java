/*
 * Subclasses override onLogout to react to it; calling the base version does no work.
 */
package com.dalrerio.mixsdk.sdk.other;

/**
 * What the anti-addiction manager tells the SDK; the default does nothing.
 */
public class EagleEvent {
    public void onLogout() {
    }
}
