/*
 * Crash-report plugin contract. User data is stored as string key-value pairs, and each call takes
 * a Context. The user id and scene tag label the reports. A registered ICrashHandler is asked for
 * extra data while a crash is handled, and postCatchedException reports exceptions the app caught
 * itself.
 */
package com.dalrerio.mixsdk.sdk;

import android.content.Context;

import java.util.Map;
import java.util.Set;

/**
 * Crash reporting: user data, user id, scene tag, caught exceptions, a logger and a crash
 * handler.
 */
public interface IBuglyPlugin {

    boolean containsUserDataKey(Context context, String key);

    void enableBugly(boolean enable);

    Set<String> getAllUserDataKeys(Context context);

    IBuglyLoger getBuglyLogger();

    int getUserDatasSize(Context context);

    String getUserId();

    int getUserSceneTagId(Context context);

    void postCatchedException(Throwable throwable);

    void putUserData(Context context, String key, String value);

    String removeUserData(Context context, String key);

    /**
     * Registers the handler whose two hooks below receive the crash type, error type, message and
     * stack.
     */
    void setCrashHandler(ICrashHandler handler);

    void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice);

    void setUserId(String userId);

    void setUserSceneTag(Context context, int tag);

    /**
     * Log lines kept with the crash report.
     */
    interface IBuglyLoger {
        void d(String tag, String msg);

        void e(String tag, String msg);

        void i(String tag, String msg);

        void v(String tag, String msg);
    }

    /**
     * Called when a crash is being handled: extra key-value data and extra bytes for the report.
     */
    interface ICrashHandler {
        Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack);

        /**
         * Gets the same four crash arguments as onCrashHandleStart, but returns raw bytes instead
         * of a map.
         */
        byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack);
    }
}
