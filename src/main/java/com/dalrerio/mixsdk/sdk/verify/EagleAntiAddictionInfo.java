/*
 * Immutable record of a player's age status. The no-argument constructor fills in unknown values
 * and empty strings.
 */
package com.dalrerio.mixsdk.sdk.verify;

/**
 * What the anti-addiction check needs of a player: minor 1 for a minor, 0 for an adult, -1
 * unknown; age -1 unknown.
 */
public class EagleAntiAddictionInfo {
    private final int minor;
    private final int age;
    private final String identity;
    private final String extra;

    public EagleAntiAddictionInfo() {
        this(-1, -1, "", "");
    }

    public EagleAntiAddictionInfo(int minor, int age, String identity, String extra) {
        this.minor = minor;
        this.age = age;
        this.identity = identity;
        this.extra = extra;
    }

    public boolean isMinor() {
        // Only exactly 1 returns true, so an unknown status (-1) counts as not a minor.
        return minor == 1;
    }
}
