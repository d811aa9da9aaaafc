/*
 * Chooses the directory used for disk caching. The app's external cache directory is used when
 * external storage is mounted or is not removable; otherwise the internal cache directory is used,
 * with uniqueName appended either way. The two helpers fall back to a hand-built path and to an
 * assumption about removability on platform versions older than those checked through
 * AndroidVersionCheckUtils.
 */
package com.calbetor.archer.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Class containing some static utility methods.
 * 该工具的主要作用是用于安卓外部存储系统存在时获得缓存数据的。
 */
public class ExternalOverFroyoUtils {

    /**
     * 获得缓存的地址
     *
     * @param uniqueName 追加在缓存目录后的名称
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        // Check if media is mounted or storage is built-in, if so, try and use
        // external cache dir
        // otherwise use internal cache dir
        final String cachePath = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !ExternalOverFroyoUtils.isExternalStorageRemovable() ? ExternalOverFroyoUtils.getExternalCacheDir(context).getPath() : context.getCacheDir().getPath();
        // Plain concatenation, so an empty uniqueName yields the cache directory path followed by
        // a trailing separator.
        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * 获得外部存储的缓存地址
     */
    public static File getExternalCacheDir(Context context) {
        if (AndroidVersionCheckUtils.hasFroyo()) {
            return context.getExternalCacheDir();
        }

        // Before Froyo we need to construct the external cache dir ourselves
        final String cacheDir = "/" + context.getPackageName() + "/cache/";
        // Built as external storage root + "/" + package name + "/cache/".
        return new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
    }

    /**
     * Check if external storage is built-in or removable.
     *
     * @return True if external storage is removable (like an SD card), false
     * otherwise.
     */
    public static boolean isExternalStorageRemovable() {
        if (AndroidVersionCheckUtils.hasGingerbread()) {
            return Environment.isExternalStorageRemovable();
        }
        // On versions older than the check, storage counts as removable, so the external cache is
        // used only while media is mounted.
        return true;
    }

}
