/*
 * Runs one process-wide countdown on the main looper. setCountDown and setListener must come
 * before start, because every step decrements the count and then calls the listener.
 */
package zenvario;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts a ban down in one-second steps on the main looper: onCountDown(false, secondsLeft) each
 * second, then onCountDown(true, 0).
 */
public class BanTimer {
    public interface Listener {
        void onCountDown(boolean finished, int secondsLeft);
    }

    public static final class Holder {
        public static final BanTimer INSTANCE = new BanTimer();
    }

    public static BanTimer getInstance() {
        return Holder.INSTANCE;
    }

    private int countDown;
    private Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // The count is decremented before the check, so setCountDown(3) reports 2, then 1,
            // then finished at the third second. A count of 0 or less finishes after one second.
            countDown--;
            if (countDown <= 0) {
                listener.onCountDown(true, 0);
                return;
            }
            listener.onCountDown(false, countDown);
            // The step is rescheduled only while time is left, so the finishing call ends the
            // loop.
            handler.postDelayed(this, 1000L);
        }
    };

    public void setCountDown(int seconds) {
        countDown = seconds;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        handler.postDelayed(step, 1000L);
    }

    public void stop() {
        handler.removeCallbacks(step);
    }
}
