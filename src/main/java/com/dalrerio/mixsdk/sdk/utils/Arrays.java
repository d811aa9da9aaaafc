/*
 * Linear search for an equal string. A null array or null value returns false, and null items are
 * never matched, because value.equals(null) is false.
 */
package com.dalrerio.mixsdk.sdk.utils;

public class Arrays {
    public static boolean contain(String[] array, String value) {
        if (array == null || value == null) {
            return false;
        }
        for (String item : array) {
            if (value.equals(item)) {
                return true;
            }
        }
        return false;
    }
}
