/*
 * Immutable record set in the constructor and read back through getRealName and getAge. The
 * default constructor marks both as unknown and leaves identity and extra empty.
 */
package com.dalrerio.mixsdk.sdk.verify;

/**
 * A player's real-name certification: realName 1 certified, 0 not, -1 unknown; age -1 unknown.
 */
public class EagleCertificationInfo {
    private final int realName;
    private final int age;
    private final String identity;
    private final String extra;

    public EagleCertificationInfo() {
        this(-1, -1, "", "");
    }

    public EagleCertificationInfo(int realName, int age, String identity, String extra) {
        this.realName = realName;
        this.age = age;
        this.identity = identity;
        this.extra = extra;
    }

    /**
     * Returns the raw code, so callers must tell 1, 0 and -1 apart themselves instead of testing a
     * boolean.
     */
    public int getRealName() {
        return realName;
    }

    public int getAge() {
        return age;
    }
}
