/*
 * Checks ThreadUtils' task queues and its preference flag under Robolectric. The main looper is
 * paused here, so posted work runs only when the test idles it.
 */
package app.lifecycle;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThreadUtilsTest {
    @Test
    public void backgroundTasksRunOneAtATimeAndMainTasksOnTheMainLooper() throws Exception {
        final List<Integer> order = Collections.synchronizedList(new ArrayList<Integer>());
        for (int i = 0; i < 4; i++) {
            final int n = i;
            ThreadUtils.runInBackground(() -> {
                try {
                    // Sleeps of 40, 30, 20 and 10 ms would finish in reverse order if the tasks
                    // overlapped. The expected order 0 to 3 shows they run one at a time, in the
                    // order they were submitted.
                    Thread.sleep(40 - 10 * n);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                order.add(n);
            });
        }
        // get blocks until the queue reaches this task, so all four earlier tasks have finished
        // before the order is checked. The assertion also shows the work runs on a thread other
        // than the test thread.
        assertNotSame(Thread.currentThread(), ThreadUtils.submit(Thread::currentThread).get());
        assertEquals(Arrays.asList(0, 1, 2, 3), order);
        final boolean[] ran = {false};
        ThreadUtils.runOnMainThread(() -> ran[0] = true);
        // Even when called from the main thread, the task is queued rather than run inline.
        assertFalse(ran[0]);
        shadowOf(getMainLooper()).idle();
        assertTrue(ran[0]);
    }

    @Test
    public void saveGdtFlagWritesAboutFiveCallsInAHundred() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("cb_test", Context.MODE_PRIVATE);
        int writes = 0;
        for (int i = 0; i < 2000; i++) {
            ThreadUtils.saveGdtFlag("v" + i, context);
            // Each value is unique, so a match right after a call means that call wrote it. At
            // five writes in a hundred, 2000 calls should give about 100 writes, and the test
            // accepts anything from 41 to 199.
            if (("v" + i).equals(prefs.getString("gdt", null))) {
                writes++;
            }
        }
        assertTrue("writes: " + writes, writes > 40 && writes < 200);
    }
}
