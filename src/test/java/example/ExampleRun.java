/*
 * Loops through the seconds property plus one steps, 121 by default, and stops early once the
 * activity is finishing. At each step it compares the combined dialog and float text with the last
 * line printed.
 */
package example;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

import java.time.Duration;

import zenvario.GuardRig;
import zenvario.PlayTimer;

/**
 * Runs the example host under Robolectric against a running play-time server (see README),
 * printing what the guard shows each time it changes, in real time. Left out of the test run unless named.
 */
public class ExampleRun extends GuardRig {
    @Test
    public void play() throws Exception {
        Intent intent = new Intent().putExtra("port", Integer.getInteger("port", 8080));
        game = org.robolectric.Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        String shown = null;
        for (int second = 0; second <= Integer.getInteger("seconds", 120) && !game.isFinishing(); second++) {
            settle();
            // Newlines become slashes, so each state fits on one printed line.
            String now = ("dialog: " + dialogText() + " | float: " + floatText()).replace('\n', '/');
            if (!now.equals(shown)) {
                System.out.println("[" + second + " s, played " + PlayTimer.getInstance().playTime + " s] " + now);
                shown = now;
            }
            // the server keeps real time: so does the game
            Thread.sleep(1000);
            // Advancing the paused main looper by one second per real second lets the one-second
            // steps of PlayTimer and BanTimer keep pace with the server.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // now is never null, so this assertion fails only if no step ran, for example when the
        // game finished during setup.
        assertNotNull(shown);
    }
}
