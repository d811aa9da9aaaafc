/*
 * Checks that a subclass of b, started with a(pool), runs doInBackground on that pool's thread. It
 * also checks that the callback given to a(...) receives the task itself, and only once the main
 * looper runs.
 */
package com.iab.omid.library.mintegral.walking.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalkingTaskTest {

    @Test
    public void taskRunsOnGivenExecutorAndFinishReachesCallback() throws Exception {
        List<Object> seen = new ArrayList<>();
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
                r -> new Thread(r, "walker-pool"));
        b task = new b(null) {
            @Override
            protected Object doInBackground(Object[] params) {
                seen.add(Thread.currentThread().getName());
                return "done";
            }
        };
        task.a(seen::add);
        task.a(pool);
        pool.shutdown();
        // Waiting for termination makes sure doInBackground has finished before seen is read.
        assertTrue(pool.awaitTermination(5, TimeUnit.SECONDS));
        // The callback has not fired yet, because it is queued on the main looper.
        assertEquals(List.of("walker-pool"), seen);

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("walker-pool", task), seen);
    }
}
