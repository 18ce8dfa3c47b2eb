/*
 * Runs work on one lazily built background thread and posts work to the main thread through a
 * shared Handler on the main looper. submit and runInBackground share one executor, so their tasks
 * run one at a time, in submission order, from an unbounded queue. saveGdtFlag separately stores a
 * string in private preferences on a random sample of calls.
 */
package app.lifecycle;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtils {
    private static volatile ThreadPoolExecutor executor;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Random random = new Random();

    public static <T> Future<T> submit(Callable<T> task) {
        // The unlocked null check skips the lock once the pool exists, and the volatile field
        // makes the built pool visible to other threads.
        if (executor == null) {
            initExecutor();
        }
        return executor.submit(task);
    }

    private static synchronized void initExecutor() {
        // Because the core size equals the maximum, the 30-second keep-alive does not retire the
        // single thread. The check is made again under the lock so that only one pool is built.
        if (executor == null) {
            executor = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        }
    }

    public static void runInBackground(Runnable task) {
        if (executor == null) {
            initExecutor();
        }
        executor.execute(task);
    }

    public static void saveGdtFlag(String flagValue, Context context) {
        if (context == null) {
            return;
        }
        // nextInt(100) yields 0 to 99, so only values 0 to 4 pass. About five calls in a hundred
        // write the value, and the rest do nothing.
        if (random.nextInt(100) < 5) {
            try {
                SharedPreferences prefs = context.getSharedPreferences("cb_test", Context.MODE_PRIVATE);
                // apply writes in the background. Anything thrown while getting or editing the
                // preferences is caught and printed, not passed on.
                prefs.edit().putString("gdt", flagValue).apply();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
