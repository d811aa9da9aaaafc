/*
 * Archer is a lazily created singleton that checks network state and the passed context and
 * runnable, then submits runnables to the shared ArcherExecutorService through requestOperate.
 * init or startExecutorService must run first: while the pool field is null, requestOperate drops
 * every request without any callback. A download also needs write-external-storage permission.
 * Without it, the runnable is parked until onRequestPermissionsResult reports a grant. Each
 * submitted runnable keeps its Future, and close uses it to cancel the task.
 */
package com.calbetor.archer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.calbetor.archer.runnables.BaseRunnable;
import com.calbetor.archer.runnables.DownRunnable;
import com.calbetor.archer.runnables.GetRunnable;
import com.calbetor.archer.runnables.PostRunnable;
import com.calbetor.archer.utils.NetworkUtils;
import com.calbetor.archer.utils.PermissionsUtils;

public class Archer {
    /**
     * getInstance构造
     */
    private static Archer mArcher = null;
    /**
     * 请求队列
     */
    private ArcherExecutorService mArcherExecutorService = null;
    /**
     * 存储权限
     */
    public final static int WRITE_EXTERNAL_STORAGE_CODE=0;
    private final String MustPermissions[] = {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Download waiting for the storage permission; only one is held, so a second downOperate
     * before the grant replaces the first.
     */
    private DownRunnable mDownRunnable = null;

    private Archer()
    {

    }

    public static Archer getInstance()
    {
        if (mArcher == null)
        {
            mArcher = new Archer();
        }
        return mArcher;
    }

    /**
     * STATE is set to true before submission so it is already true when the download starts
     * running. Storing the Future lets close cancel it later; when the pool is null, setFuture is
     * never called.
     */
    private void requestOperate(BaseRunnable runnable)
    {
        if (mArcherExecutorService != null)
        {
            if (runnable instanceof DownRunnable)
                ((DownRunnable) runnable).STATE = true;
            // After shutdownNow the shared pool object here keeps a null executor, so submit
            // returns null and a null Future is stored until startExecutorService fetches a fresh
            // pool.
            runnable.setFuture(mArcherExecutorService.submit(runnable));
        }
    }

    /**
     * Acts only on runnables that carry a Future. The result of cancel(true) is ignored, so a
     * download is marked stopped and gets onCancel(-1, "cancel") even if it had already finished.
     */
    public void close(BaseRunnable runnable)
    {
        if (runnable != null && runnable.getFuture() != null)
        {
            mArcherExecutorService.cancel(runnable.getFuture());

            if (runnable instanceof DownRunnable) {
                ((DownRunnable) runnable).STATE = false;
                ((DownRunnable) runnable).getDownRunnableListener().onCancel(-1,"cancel");
            }
        }
    }

    /**
     * Checks run in order: network, then context, then runnable. A network or context failure
     * reaches the listener as onFailure(-1, ...), while a null runnable is only logged.
     */
    public void downOperate(Context context, DownRunnable downRunnable)
    {
        if (NetworkUtils.isNetworkAvalible(context)) {
            if (context != null) {
                if (downRunnable == null) {
                    Log.d("Archer", "DownRunnable Object is null...");
                    return;
                }

                // The context is attached before the permission check so a parked download already
                // has it when onRequestPermissionsResult submits it.
                downRunnable.setContext(context);

                // With the permission granted, the download is submitted now; otherwise it waits
                // in mDownRunnable.
                if (PermissionsUtils.checkSelfPermission(context,Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    requestOperate(downRunnable);
                else
                    mDownRunnable = downRunnable;
            } else {
                Log.d("Archer", "downOperate context is null...");
                if (downRunnable != null && downRunnable.getDownRunnableListener() != null) {
                    downRunnable.getDownRunnableListener().onFailure(-1, "上下文不能为空");
                }
            }
        }
        else {
            Log.d("Archer","not network....");
            if (downRunnable != null && downRunnable.getDownRunnableListener() != null) {
                downRunnable.getDownRunnableListener().onFailure(-1, "网络异常");
            }
        }
    }

    /**
     * Same checks as downOperate, but every failure is only logged; no listener is told.
     */
    public void getRequest(Activity context, GetRunnable getRunnable)
    {
        if (NetworkUtils.isNetworkAvalible(context))
        {
            if (context != null) {
                if (getRunnable != null) {
                    requestOperate(getRunnable);
                }
                else
                    Log.d("Archer","getRequest getRunnable is null...");
            }
            else {
                Log.d("Archer","getRequest context is null...");
            }
        }
        else {
            Log.d("Archer","not network....");
        }
    }

    /**
     * Mirrors getRequest: failures are logged and never reported to the runnable.
     */
    public void postRequest(Activity context, PostRunnable postRunnable)
    {
        if (NetworkUtils.isNetworkAvalible(context))
        {
            if (context != null) {
                if (postRunnable != null)
                    requestOperate(postRunnable);
                else
                    Log.d("Archer","postRequest postRunnable is null...");
            }
            else
                Log.d("Archer","postRequest context is null...");
        }
        else
            Log.d("Archer","not network....");
    }

    /**
     * Fetches the shared pool, creating it if none exists; must precede any request.
     */
    public void init(Activity context)
    {
         mArcherExecutorService = ArcherExecutorService.getInstance();
    }

    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults){
        // Only the first grant result is read, and requestCode is ignored. The held download is
        // submitted once; a later grant finds none.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            if (mDownRunnable != null) {
                requestOperate(mDownRunnable);
                mDownRunnable = null;
            }
        }
    }

    /**
     * The pool clears its own static instance, but this field still points at the old object;
     * startExecutorService is needed to get a working pool again.
     */
    public void shutdownNow()
    {
        if (mArcherExecutorService != null)
            mArcherExecutorService.shutdownNow();
    }

    public void startExecutorService()
    {
        mArcherExecutorService = ArcherExecutorService.getInstance();
    }
}
