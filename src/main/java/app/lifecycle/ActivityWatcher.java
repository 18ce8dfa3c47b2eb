package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Watches up to two activities through application-wide lifecycle callbacks. The activities are
 * held by weak reference so the watcher does not keep them alive.
 */
public class ActivityWatcher {
    private ResumeCallback resumeCallback;
    private boolean active = false;
    private boolean paused = false;
    private boolean pending = false;
    private WeakReference<Activity> activityRef;
    private WeakReference<Activity> secondActivityRef;

    /**
     * Interface for handling activity resume events
     */
    public interface ResumeCallback {
        /**
         * Called when a watched activity resumes
         */
        void onResume();
    }

    /**
     * Creates an activity watcher with two activities to monitor
     * @param primaryActivity First activity to monitor
     * @param secondaryActivity Second activity to monitor, may be null
     */
    public ActivityWatcher(Activity primaryActivity, Activity secondaryActivity) {
        activityRef = new WeakReference<>(primaryActivity);
        if (secondaryActivity != null) {
            secondActivityRef = new WeakReference<>(secondaryActivity);
        }
        registerCallbacks();
    }
    
    /**
     * Register lifecycle callbacks for the activities
     */
    private void registerCallbacks() {
        // The Application is reached through the primary activity. If that activity has already
        // been collected, no callbacks are registered and this watcher never sees any event.
        final Activity currentActivity = activityRef.get();
        if (currentActivity != null) {
            currentActivity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Only the destruction of a watched activity clears the resume callback and
                    // unregisters the callbacks.
                    if (activityRef != null && activityRef.get() == activity ||
                            secondActivityRef != null && secondActivityRef.get() == activity) {
                        resumeCallback = null;
                        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    // Activities are matched by identity. A cleared weak reference yields null,
                    // which never equals a live activity. Once set, paused stays true for the life
                    // of this watcher.
                    if (activityRef != null && activityRef.get() == activity ||
                            secondActivityRef != null && secondActivityRef.get() == activity) {
                        paused = true;
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if (activityRef != null && activityRef.get() == activity ||
                            secondActivityRef != null && secondActivityRef.get() == activity) {
                        // Resume events are forwarded whatever the active and paused flags are.
                        if (resumeCallback != null) {
                            resumeCallback.onResume();
                        }
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }
            });
        }
    }

    /**
     * Sets a callback to receive resume events
     * @param callback The callback to notify
     */
    public void setResumeCallback(ResumeCallback callback) {
        this.resumeCallback = callback;
    }

    /**
     * Sets the active state
     * @param isActive True to mark as active
     */
    public void setActive(boolean isActive) {
        this.active = isActive;
    }

    /**
     * Checks whether the watcher is active and a watched activity has been paused
     * @return True if active and a watched activity was paused
     */
    public boolean canResume() {
        // True only after setActive(true) and at least one pause of a watched activity.
        return active && paused;
    }

    /**
     * Sets the pending state
     * @param isPending True to mark as pending
     */
    public void setPending(boolean isPending) {
        this.pending = isPending;
    }

    /**
     * Checks if there is a pending operation
     * @return True if an operation is pending
     */
    public boolean isPending() {
        return pending;
    }
}
