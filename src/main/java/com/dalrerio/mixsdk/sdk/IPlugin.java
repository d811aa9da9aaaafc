/*
 * Lets a caller ask a plugin whether it supports a method, by name, before calling it.
 */
package com.dalrerio.mixsdk.sdk;

public interface IPlugin {
    boolean isSupportMethod(String methodName);
}
