/*
 * Lazily created singleton that maps a file name and folder to a path under the app's external
 * files directory, falling back to internal files. It reads and writes whole files as UTF-8 text.
 * Read failures come back as an empty string, and write failures are only printed.
 */
package com.dalrerio.mixsdk.sdk.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes small text files in a folder of the app's external files.
 */
public class ExternalOverManager {
    private static ExternalOverManager instance;

    public static ExternalOverManager getInstance() {
        if (instance == null) {
            instance = new ExternalOverManager();
        }
        return instance;
    }

    private File getFile(Context context, String fileName, String dir) {
        File root = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files directory is used instead. A read and a write therefore reach the same file only
        // when storage is in the same state for both.
        return new File(new File(root == null ? context.getFilesDir() : root, dir), fileName);
    }

    /**
     * "" when the file does not exist or cannot be read.
     */
    public String readWithPath(Context context, String fileName, String dir) {
        File file = getFile(context, fileName, dir);
        if (!file.exists()) {
            return "";
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length, cast to int, and a single read may return
            // fewer bytes; only the bytes read are decoded. An empty file gives a zero-length
            // buffer, read returns 0, and the method returns "".
            byte[] data = new byte[(int) file.length()];
            int read = in.read(data);
            return read <= 0 ? "" : new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public void writeWithPath(Context context, String text, String fileName, String dir) {
        File file = getFile(context, fileName, dir);
        // Creates the folder if it is missing. The result is not checked, so a failure shows up as
        // the IOException caught below.
        file.getParentFile().mkdirs();
        // FileOutputStream truncates the file, so the text replaces any old content.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
