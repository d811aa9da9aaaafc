/*
 * Manages one cache file inside the app's disk cache directory through a single process-wide
 * instance. createExternalFile must be called first. It resolves the directory through
 * ExternalOverFroyoUtils, creates the file if absent and stores it in cacheFile, which read and
 * write then share. Calling read or write before that throws RuntimeException. read returns the
 * whole text with lines joined by '\n', while write replaces the file's contents.
 */
package com.calbetor.archer.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class ArcherExternalOverFroyo {

    /**
     * Lazily created without synchronization; the context from the first getInstance call is kept
     * and later contexts are ignored.
     */
    private static ArcherExternalOverFroyo mArcherExternalOverFroyo = null;
    private Context context;
    private File cacheFile = null;

    private ArcherExternalOverFroyo(Context context) {
        this.context = context;
    }

    public static ArcherExternalOverFroyo getInstance(Context context) {
        if (mArcherExternalOverFroyo == null) {
            mArcherExternalOverFroyo = new ArcherExternalOverFroyo(context);
        }
        return mArcherExternalOverFroyo;
    }

    /**
     * Each successful call repoints cacheFile, so read and write act on the most recently named
     * file; a null or empty name leaves it unchanged and returns null.
     */
    public String createExternalFile(String uniqueName) {
        if (TextUtils.isEmpty(uniqueName)) {
            Log.i("Archer", "the uniqueName not allow be null...");
            return null;
        }
        File cacheDir = ExternalOverFroyoUtils.getDiskCacheDir(context, "");
        if (!cacheDir.exists()) {
            // The mkdirs result is unchecked; if the directory can't be made, createNewFile
            // throws, the exception is only printed, and the path is still returned.
            cacheDir.mkdirs();
        }
        String cacheFilePath = cacheDir.getAbsolutePath() + File.separator + uniqueName;
        Log.d("Archer", "cacheFilePath : " + cacheFilePath);
        // 先创建它，才能进行读写...
        cacheFile = new File(cacheFilePath);
        if (!cacheFile.exists()) {
            try {
                cacheFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return cacheFile.getAbsolutePath();
    }

    public String read() {
        if (cacheFile == null) {
            throw new RuntimeException("read the external file is null...");
        }
        try (FileReader inputStream = new FileReader(cacheFile);
             BufferedReader bufferReader = new BufferedReader(inputStream)) {
            String lineStr = null;
            StringBuffer content = new StringBuffer();
            while ((lineStr = bufferReader.readLine()) != null) {
                // The separator goes only between lines, so a trailing newline is lost and "\r\n"
                // becomes "\n": "a\nb\n" reads back as "a\nb".
                if (content.length() > 0) {
                    content.append('\n');
                }
                content.append(lineStr);
            }
            return content.toString();
        } catch (Exception e) {
            // Any failure, such as a file deleted since creation, yields null instead of throwing.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @return false when the file could not be written
     */
    public boolean write(String content) {
        if (cacheFile == null) {
            throw new RuntimeException("write the external file is null...");
        }
        FileOutputStream os;
        try {
            os = new FileOutputStream(cacheFile);
            // FileOutputStream truncates old content; bytes use the platform default charset, as
            // does FileReader in read, so both agree on one device. A null content throws inside
            // the try and returns false.
            os.write(content.getBytes());
            os.close();
            Log.d("Archer", "write success ： " + content);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Removes files under a directory recursively but never deletes a directory itself, so the
     * folder tree remains.
     */
    private void deleteFile(File file) {
        if (file.isDirectory()) { //如果是目录
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                this.deleteFile(files[i]); //递归调用本方法
            }
        } else if (file.exists()) { //对于文件直接删除
            file.delete();
        }
    }

}
