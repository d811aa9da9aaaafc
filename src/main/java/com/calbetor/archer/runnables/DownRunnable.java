/*
 * Downloads a URL into a local file and can resume after a partial download. Bytes are appended to
 * a path ending in ".downloading", which is renamed to the final path once the stream ends. run()
 * returns early when the final file already exists. Otherwise it takes the partial file's size as
 * the resume offset and calls redirect() to open a ranged GET. It then branches on redirect's
 * codes 0, 2, -1 and 3. On code 0, checkFileLength may discard the partial file, the listener gets
 * onPreview and then onProgress for each chunk, and the run ends in onComplete or onFailure.
 * setContext and setUrl must come before setSavePath, which needs both to build the paths.
 */
package com.calbetor.archer.runnables;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calbetor.archer.configure.Configure;
import com.calbetor.archer.utils.ArcherExternalOverFroyo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Reuses conn, mUrl, mFuture and context from its parent classes. conn stays open from redirect
 * through checkFileLength and the copy loop within one run, and is nulled in run's finally.
 */
public class DownRunnable extends GetRunnable {
    /** 下载继续进行的标识, 为false时停止写入 */
    public volatile boolean STATE;

    /** 下载回调 */
    private OnDownRunnableListener mOnDownRunnableListener = null;
    private String uniqueName = "";
    /** 保存路径 */
    private String savePath = "";
    /** 内部下载路径, 带.downloading后缀 */
    private String downloadingPath = "";
    /** 当前已保存的长度 */
    private long currentSaveLength = 0;
    /** 起始下载位置 */
    private long startDownPosition = 0;
    /** 资源总长度 */
    private long contentLength = 0;

    /** 流处理 */
    private FileOutputStream fos = null;
    /**
     * fos and iStream are fields so that run's finally block can close whichever of them was
     * opened, whichever exit is taken.
     */
    private InputStream iStream = null;

    /** 重定向的检查 */
    private AtomicInteger redirectNum = new AtomicInteger(0);

    public DownRunnable(Context context) {
        this.context = context;
    }

    /** 当文件长度不等则删除重新下载，下载到头部文件不正确，删除 */
    public void checkFileLength() {
        // With no open connection there are no headers to check, so the partial file is kept.
        if (conn == null) {
            return;
        }

        File file = new File(downloadingPath);
        // Content-Range has the form "bytes 400-999/1000", and the number after the last slash is
        // the full size. With 400 bytes on disk, 1000 > 400 keeps the file. A total of 1000 with
        // 1000 or more bytes on disk deletes it and resets both counters.
        String value = conn.getHeaderField("Content-Range");
        if (value != null && value.contains("/")) {
            try {
                long length = Long.parseLong(value.substring(value.lastIndexOf("/") + 1, value.length()));
                Log.d("update", "download " + length);
                if (length > file.length()) {
                    return;
                }

                if (file.exists()) {
                    file.delete();
                    startDownPosition = currentSaveLength = 0;
                    Log.d("update", "download exception retry");
                }
            } catch (Exception e) {
                // A total that is not a number is only logged, and the partial file is kept.
                e.printStackTrace();
            }

            return;
        }

        // With no usable Content-Range, for example a 200 reply to the range request, the partial
        // file is deleted and the counters go to 0. The append in run then starts a new file.
        if (file.exists()) {
            file.delete();
            startDownPosition = currentSaveLength = 0;
            Log.d("update", "download exception retry");
        }

    }

    public OnDownRunnableListener getDownRunnableListener() {
        return mOnDownRunnableListener;
    }

    @Override
    public Future<?> getFuture() {
        return mFuture;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    /**
     * @return 0-无异常, -1-下载有异常, 2-取消交互, 3-文件信息获取完毕
     */
    public int redirect(String downloadUrl, long position) throws IOException {
        // Also ends a redirect chain whose reply had no Location header, because newUrl is then
        // null and counts as empty.
        if (TextUtils.isEmpty(downloadUrl)) {
            return 2;
        }

        // valid position
        if (position < 0l) {
            return -1;
        }

        conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
        conn.setRequestMethod("GET");

        conn.setConnectTimeout(Configure.RunnableConfigure.CONNECT_TIMEOUT);
        conn.setReadTimeout(Configure.RunnableConfigure.READ_TIMEOUT);
        conn.setRequestProperty("Accept-Encoding", "identity");

        // Position 400 gives "bytes=400-", which asks for everything from byte 400 on. Position 0
        // asks for the whole resource.
        String header = "bytes=" + position + "-";
        conn.setRequestProperty("Range", header);
        // Reading the length sends the request, so every request property must be set above this
        // line. For a 200 or 206 reply, a length of -1 (unknown) makes the method return -1.
        long length = conn.getContentLength();

        int code = conn.getResponseCode();
        // 301 and 302 are followed by recursion with the same offset. The counter reads 0, 1 and 2
        // on three followed hops, and a fourth redirect sees 3 and returns -1.
        if (code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_MOVED_TEMP) {
            String newUrl = conn.getHeaderField("Location");
            if (redirectNum.get() > 2) {
                redirectNum.set(0);
                return -1; // 超过三次放弃
            }

            redirectNum.incrementAndGet();
            return redirect(newUrl, position);
        } else if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
            redirectNum.set(0);
            if (position < 0l || length < 0l) {
                return -1;
            }

            // position is non-negative here, so this holds only when the reported length is 0,
            // meaning nothing is left to fetch.
            if (position >= (length + position)) {
                return 3;
            }
            return 0;
        } else if (code == 416) {
            // 请求范围无效, 视为已下载完毕
            redirectNum.set(0);
            return 3;
        }

        // Every other status, for example 404 or 500, yields -1.
        return -1;
    }

    @Override
    public void run() {
        // No listener callback fires for a missing URL.
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }

        if (TextUtils.isEmpty(savePath)) {
            setSavePath(null);
        }

        File downloadingFile = new File(downloadingPath);
        final File saveFile = new File(savePath);
        // An existing final file means an earlier run finished. The leftover partial file is
        // dropped and onComplete(1) fires without any request.
        if (saveFile.exists()) {
            if (downloadingFile.exists()) {
                downloadingFile.delete();
            }

            if (mOnDownRunnableListener != null) {
                mOnDownRunnableListener.onComplete(1, saveFile.getAbsolutePath());
            }

            return;
        }

        try {

            // 400 bytes on disk set both the resume offset and the running count to 400, so the
            // request becomes "bytes=400-".
            if (downloadingFile.exists()) {
                currentSaveLength = startDownPosition = downloadingFile.length();
            }

            int code = redirect(mUrl, currentSaveLength);
            if (code == 0) {
                checkFileLength();
                // Here the reply length covers only the remaining part, so 600 remaining plus 400
                // saved gives 1000. If checkFileLength reset the counters, the total is just the
                // reply length.
                contentLength = conn.getContentLength();
                contentLength += currentSaveLength;
                if (mOnDownRunnableListener != null) {
                    mOnDownRunnableListener.onPreview(startDownPosition, contentLength);
                }

                iStream = conn.getInputStream();
                // Append mode writes the new bytes after those already on disk.
                fos = new FileOutputStream(downloadingFile, true);
                // A 100 KB buffer. onProgress fires once per read, not once per byte.
                byte buff[] = new byte[1024 * 100];
                int len = 0;
                while ((len = iStream.read(buff)) != -1) {
                    // Cleared by Archer.close for this download only. The partial file stays for a
                    // later resume and no listener callback is fired here.
                    if (STATE == false) {
                        return;
                    }

                    fos.write(buff, 0, len);
                    currentSaveLength += len;
                    if (mOnDownRunnableListener != null) {
                        mOnDownRunnableListener.onProgress(startDownPosition, currentSaveLength, contentLength);
                    }
                }

                // Runs only after the stream reports end of data. If the rename fails, the bytes
                // stay under the .downloading name.
                if (!downloadingFile.renameTo(saveFile)) {
                    if (mOnDownRunnableListener != null) {
                        mOnDownRunnableListener.onFailure(-1, "重命名失败");
                    }

                    return;
                }

                if (downloadingFile.exists()) {
                    downloadingFile.delete();
                }

                if (mOnDownRunnableListener != null) {
                    mOnDownRunnableListener.onComplete(1, saveFile.getAbsolutePath());
                }
            } else if (code == 2) {
                // Reached only when the URL, or a redirect target, was empty.
                if (mOnDownRunnableListener != null) {
                    mOnDownRunnableListener.onCancel(2, "交互取消");
                }

                return;
            } else if (code == -1) {
                if (mOnDownRunnableListener != null) {
                    mOnDownRunnableListener.onFailure(-1, "下载失败");
                }

                return;
            } else if (code == 3) {
                // The partial file already holds the whole resource, so it becomes the saved file.
                if (downloadingFile.exists() && !downloadingFile.renameTo(saveFile)) {
                    if (mOnDownRunnableListener != null) {
                        mOnDownRunnableListener.onFailure(-1, "重命名失败");
                    }

                    return;
                }

                if (mOnDownRunnableListener != null) {
                    // The code 3 here, unlike the 1 for a fresh download, lets the listener tell
                    // this path apart.
                    mOnDownRunnableListener.onComplete(3, saveFile.getAbsolutePath());
                }

                return;
            }
        } catch (MalformedURLException e) {
            // MalformedURLException, IOException and any other exception all end in onFailure(-1)
            // with the exception's message, and the partial file stays on disk for a later resume.
            e.printStackTrace();
            if (mOnDownRunnableListener != null) {
                mOnDownRunnableListener.onFailure(-1, e.getLocalizedMessage());
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (mOnDownRunnableListener != null) {
                mOnDownRunnableListener.onFailure(-1, e.getLocalizedMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mOnDownRunnableListener != null) {
                mOnDownRunnableListener.onFailure(-1, e.getLocalizedMessage());
            }
        } finally {
            // Runs on every exit, including the STATE return inside the loop. Nulling conn makes a
            // later checkFileLength on this object return early.
            try {
                if (fos != null) {
                    fos.close();
                }
                if (iStream != null) {
                    iStream.close();
                }
                if (conn != null) {
                    conn.disconnect();
                    conn = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return;
    }

    public DownRunnable setContext(Context context) {
        this.context = context;
        return this;
    }

    @Override
    public DownRunnable setFuture(Future<?> future) {
        this.mFuture = future;
        return this;
    }

    public DownRunnable setListener(OnDownRunnableListener l) {
        this.mOnDownRunnableListener = l;
        return this;
    }

    /**
     * 若null或空，则会截取url后面的内容
     */
    public DownRunnable setSavePath(String savePathName) {
        // Returns without setting any path while mUrl is empty, so setUrl must come first.
        if (TextUtils.isEmpty(mUrl)) {
            return this;
        }

        if (TextUtils.isEmpty(savePathName)) {
            // A URL whose last slash-separated segment is "app.apk" gives "app.apk.downloading". A
            // URL with no slash is used whole as the name.
            if (!mUrl.contains("/")) {
                downloadingPath =
                        ArcherExternalOverFroyo.getInstance(context).createExternalFile(mUrl + ".downloading");
            } else {
                String[] nameArr = mUrl.split("/");
                String fileName = nameArr[(nameArr.length - 1)] + ".downloading";
                downloadingPath = ArcherExternalOverFroyo.getInstance(context).createExternalFile(fileName);
            }
        } else {
            String fileName = savePathName + ".downloading";
            downloadingPath = ArcherExternalOverFroyo.getInstance(context).createExternalFile(fileName);
        }

        // Removes every ".downloading" occurrence, so ".../app.apk.downloading" becomes
        // ".../app.apk".
        savePath = downloadingPath.replace(".downloading", "");
        com.calbetor.archer.log.Log.d("Archer", "DownRunnable savePath : " + savePath);

        return this;
    }

    @Override
    public DownRunnable setUrl(String url) {
        this.mUrl = url;
        return this;
    }

    /**
     * 下载回调接口
     */
    public interface OnDownRunnableListener {
        /**
         * From run, onCancel gets 2 and onFailure gets -1. onComplete gets 1 for a file saved by
         * this or an earlier run, or 3 when the server reports nothing left.
         */
        public void onCancel(int what, String msg);

        public void onComplete(int what, String location);

        public void onFailure(int what, String msg);

        /**
         * Receives the resume offset and the full size computed in run.
         */
        public void onPreview(long currentLength, long contentLength);

        /**
         * start stays at the resume offset while current grows. After the first 100 bytes of a
         * resume from 400 of 1000, the call is (400, 500, 1000).
         */
        public void onProgress(long start, long current, long contentLength);
    }
}
