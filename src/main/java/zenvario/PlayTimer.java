/*
 * Keeps the process-wide play-time count on the main looper. start resets the per-run elapsed
 * count but never playTime, so play time adds up across runs, and each heartbeat beat reads
 * playTime directly.
 */
package zenvario;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Counts play time in one-second steps on the main looper. Every interval seconds it hands the
 * play time to onTick, and each countdown item to onTip once its seconds have passed since start.
 */
public class PlayTimer {
    public interface Listener {
        void onTick(int playTime);

        void onTip(AntiTip tip);
    }

    public static final class Holder {
        public static final PlayTimer INSTANCE = new PlayTimer();
    }

    public static PlayTimer getInstance() {
        return Holder.INSTANCE;
    }

    public int playTime;
    public int mode;
    public ArrayList<AntiTip> countdownItems = new ArrayList<>();
    private int status;
    private int interval;
    private int elapsed;
    private Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            playTime++;
            elapsed++;
            // The step reposts itself before calling the listener, so a listener that calls stop
            // cancels this very repost.
            handler.postDelayed(this, 1000L);
            // With interval 60, onTick receives the play time at elapsed 60, 120 and so on; with
            // interval 0 it never ticks.
            if (interval > 0 && elapsed % interval == 0) {
                listener.onTick(playTime);
            }
            for (AntiTip item : countdownItems) {
                // elapsed only rises within a run, so each item fires once per start. An item with
                // a value of 30 fires at the 30th second.
                if (item.getCountDown() == elapsed) {
                    listener.onTip(item);
                }
            }
        }
    };

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void start(int intervalSeconds) {
        stop();
        interval = intervalSeconds;
        elapsed = 0;
        handler.postDelayed(step, 1000L);
    }

    public void stop() {
        handler.removeCallbacks(step);
    }
}
