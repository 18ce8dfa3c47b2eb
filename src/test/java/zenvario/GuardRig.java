/*
 * Base for the guard tests: each test starts a local play-time server, launches GameActivity at
 * its port, and moves time only by hand. settle runs the main-looper work that is due along with
 * the requests it sends, and advance steps whole virtual seconds. The guard is one shared
 * instance, so the @After method stops it and clears its retry count before the next test.
 */
package zenvario;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import app.lifecycle.ThreadUtils;
import example.GameActivity;
import server.PlayTimeServer;
import util.ResourceUtils;
import util.UserUtils;

/** Runs the example host against the stand-in server, with the main looper under the test's hand. */
@RunWith(RobolectricTestRunner.class)
public abstract class GuardRig {
    protected final ZenvaRioManager guard = ZenvaRioManager.getInstance();
    protected PlayTimeServer server;
    protected GameActivity game;

    /** Starts a server and the game for a player who has already played the given seconds. */
    protected void play(int allowance, int ban, int played) throws Exception {
        // Port 0 lets the system pick a free port, which port() reads back for the intent.
        server = PlayTimeServer.start(0, allowance, ban);
        // Set before the activity starts, so the guard begins from this much play.
        PlayTimer.getInstance().playTime = played;
        game = Robolectric.buildActivity(GameActivity.class, new Intent().putExtra("port", server.port())).setup().get();
        settle();
    }

    @After
    public void stopGuard() throws Exception {
        guard.stop();
        guard.resetRetryCount();
        settle();
        if (server != null) {
            server.stop();
        }
    }

    /** Hands another player over, as the host's sign-in would, and starts the guard again. */
    protected void signIn(String uid, int type, String token, int idCardStatus) throws Exception {
        UserUtils.setUser(uid, type, token, idCardStatus);
        restart();
    }

    protected void restart() throws Exception {
        guard.start(game, game.callback);
        settle();
    }

    /** Runs the main-looper work that is due and waits for the requests that it sends. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 5; i++) {
            shadowOf(getMainLooper()).idle();
            // get() blocks until this empty task has run behind the requests queued before it, and
            // five rounds let an answer posted back to the looper send another request.
            ThreadUtils.submit(() -> null).get();
        }
        shadowOf(getMainLooper()).idle();
    }

    protected static void advance(int seconds) throws Exception {
        for (int i = 0; i < seconds; i++) {
            // Time moves one second at a time, so each tick and the requests it sends settle
            // before the next second.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            settle();
        }
    }

    protected static AlertDialog dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog stays the latest after it is dismissed, so only one that is still
        // showing counts.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    protected static String dialogText() {
        AlertDialog dialog = dialog();
        return dialog != null ? shadowOf(dialog).getMessage().toString() : null;
    }

    protected static void click(int button) throws Exception {
        // Throws NullPointerException when no dialog is showing, which fails the test there.
        dialog().getButton(button).performClick();
        settle();
    }

    protected String floatText() {
        TextView tip = game.findViewById(ResourceUtils.getId(game, "tv_tip"));
        return tip != null ? tip.getText().toString() : null;
    }
}
