/*
 * ArcherExecutorService is a lazily created singleton that wraps a fixed-size thread pool, sized
 * from Configure.FixThreadPool.NUMBER when the instance is built. submit returns a Future that
 * callers keep for cancel, and execute runs a task without one. Both shutdown methods stop the
 * pool, null the executor and clear the static instance. The next getInstance then builds a fresh
 * pool, while old references get null from submit and a silent no-op from execute.
 */
package com.calbetor.archer;

import com.calbetor.archer.configure.Configure;
import com.calbetor.archer.log.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 *
 * 线程池
 */

public class ArcherExecutorService {

    private static ArcherExecutorService mArcherExecutorService = null;
    /**
     * The thread pool; null after shutdown.
     */
    private ExecutorService mExecutorService;

    private ArcherExecutorService(){
        createExecutorService();
    }

    public static ArcherExecutorService getInstance()
    {
        if (mArcherExecutorService == null)
            mArcherExecutorService = new ArcherExecutorService();
        return mArcherExecutorService;
    }

    /**
     * 关闭线程池
     */
    public void shutdown() {
        // The null and isShutdown checks make repeated shutdown calls do nothing.
        if (mExecutorService != null && !mExecutorService.isShutdown()) {
            try {
                // Per ExecutorService, shutdown lets queued tasks finish, whereas shutdownNow
                // below interrupts running tasks and drops queued ones.
                mExecutorService.shutdown();
                mExecutorService = null;

                mArcherExecutorService = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 立即关闭线程池
     */
    public void shutdownNow() {
        if (mExecutorService != null && !mExecutorService.isShutdown()) {
            try {
                mExecutorService.shutdownNow();
                mExecutorService = null;

                mArcherExecutorService = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes true, so a running task is interrupted; returns false for null or for a task that
     * already completed or was cancelled.
     */
    public boolean cancel(Future<?> future)
    {
        if (future == null)
            return false;
        return future.cancel(true);
    }


    /**
     * 创建线程池
     */
    public void createExecutorService() {
        int poolSize = Configure.FixThreadPool.NUMBER;

        // Per Executors, a poolSize of zero or less makes this throw IllegalArgumentException.
        mExecutorService = Executors.newFixedThreadPool(poolSize);

        Log.e("Archer", "ExecutorService has run...");
    }

    /**
     * Execute runnable.
     *
     * @param runnable the runnable
     */
    public void execute(Runnable runnable) {
        if (runnable == null) {
            Log.e("Archer", "to execute runnable object is null");
            return;
        }
        if (mExecutorService != null) {
            mExecutorService.execute(runnable);
        }
    }

    /**
     * Returns null for a null runnable or after shutdown, so callers must accept a null Future.
     */
    public Future<?> submit(Runnable runnable)
    {
        if (runnable == null)
        {
            Log.e("Archer", "to sumbit runnable object is null");
            return null;
        }
        if (mExecutorService != null)
        {
            Future<?> future = mExecutorService.submit(runnable);
            Log.e("Archer", "ExecutorService has submit runnable...");
            return future;
        }
        return null;
    }
}
