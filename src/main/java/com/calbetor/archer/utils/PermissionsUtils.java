/*
 * Wraps runtime permission handling. One method checks whether the calling process holds a
 * permission, treating every permission as granted below Android M. The other forwards a request
 * to ActivityCompat, which reports the result later through the activity's permission callback
 * with the same requestCode.
 */
package com.calbetor.archer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.support.v4.app.ActivityCompat;

/**
 * The Permissions Utils for Android 6.0
 *
 */
public class PermissionsUtils {

    /**
     * Returns true if the Context has access to a given permission. Always returns true on platforms below M.
     * Throws a RuntimeException if the context is null.
     */
    public static boolean checkSelfPermission(Context context, String permission) {
        if (context == null)
            throw new RuntimeException("the context can't be null...");
        // The || short-circuits, so below M checkPermission is never called; above, it checks this
        // process's own pid and uid.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests permissions to be granted to this application through ActivityCompat.
     * A NoSuchMethodError raised by the call is caught and printed.
     *
     * @param activity
     * @param permissions
     * @param requestCode
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        try {
            // Returns immediately; the grant or denial comes later, so callers must not re-check
            // the permission right after this call.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }
    }

}
