/*
 * Uses three Robolectric activities, two of them watched, to check ActivityWatcher. The test
 * expects resumes to be forwarded only from watched activities, canResume to stay false until
 * setActive(true), the pending flag to be kept, and forwarding to stop once a watched activity is
 * destroyed.
 */
package app.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityWatcherTest {
    @Test
    public void forwardsResumesOfItsActivitiesUntilOneOfThemIsDestroyed() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        ActivityWatcher watcher = new ActivityWatcher(first.get(), second.get());
        final int[] resumes = {0};
        watcher.setResumeCallback(() -> resumes[0]++);

        // The unwatched activity's resume leaves the count at 0; the watched second one raises it
        // to 1.
        other.pause().resume();
        assertEquals(0, resumes[0]);
        second.pause().resume();
        assertEquals(1, resumes[0]);
        assertFalse(watcher.canResume());
        watcher.setActive(true);
        assertTrue(watcher.canResume());
        watcher.setPending(true);
        assertTrue(watcher.isPending());

        // an activity that is not watched ends: resumes are still forwarded
        other.pause().stop().destroy();
        first.pause().resume();
        assertEquals(2, resumes[0]);

        // a watched one ends: the watcher unregisters
        first.pause().stop().destroy();
        // Setting a fresh callback shows that the watcher has unregistered rather than merely
        // dropping its old callback: the count stays at 2.
        watcher.setResumeCallback(() -> resumes[0]++);
        second.pause().resume();
        assertEquals(2, resumes[0]);
    }
}
