/*
 * Drives the guard against the play-time server and checks what the player sees, when play is
 * counted and reported, and how errors, buttons and stop end things. The expected numbers follow
 * the server's rules. The interval is allowance/10 s, at most 60. With Q a quarter of the
 * allowance, over 2Q left plays on, up to 2Q schedules a float, up to Q floats a tip, up to Q/2
 * adds a dialog tip, and none left bans.
 */
package zenvario;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_NEUTRAL;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import sdk.SdkManager;
import util.ResourceUtils;
import util.UserUtils;

public class GuardTest extends GuardRig {
    @Test
    public void startSendsCheckAliveAndHandsTheAnswerToTheView() throws Exception {
        // More than 200 of the 400 s are left, so no tips come back and nothing opens.
        play(400, 2, 0);
        assertTrue(server.lastRequest, server.lastRequest.contains("\"a\":\"checkAlive\""));
        assertTrue(server.lastRequest.contains("\"app_id\":\"example-game\""));
        assertTrue(server.lastRequest.contains("\"packageName\":\"zenvario.guard\""));
        advance(3);
        assertEquals(3, PlayTimer.getInstance().playTime);
        assertNull(dialogText());
    }

    @Test
    public void allowedPlayIsReportedEveryInterval() throws Exception {
        play(400, 2, 0);
        // The interval is 400/10 = 40 s, so after 39 s only the first checkAlive has arrived.
        advance(39);
        assertEquals(1, server.requests.get());
        advance(1);
        // the heartbeat and PlayTimer's report
        assertEquals(3, server.requests.get());
        assertEquals(Integer.valueOf(40), server.playTime("player-1"));
    }

    @Test
    public void localCountDownFloatsItsItemWhenDue() throws Exception {
        // 19 s left of 40 is within 2Q = 20, so the answer has an item that counts down 19 − 10 =
        // 9 s and then floats the 10 s quarter text.
        play(40, 2, 21);
        advance(5);
        assertNull(floatText());
        advance(5);
        assertTrue(floatText(), floatText().startsWith("Play time left: 10 s"));
        assertNull(dialogText());
    }

    @Test
    public void serverTipsOpenTheFloatThenTheDialog() throws Exception {
        // 9 s left is within Q = 10, so the first answer floats a tip at once.
        play(40, 2, 31);
        assertEquals("Play time left: 9 s", floatText());
        assertNull(dialogText());
        advance(8);
        // Within Q/2 = 5, a dialog joins both tips with a line break and the float closes.
        assertEquals("Play time left: 2 s\nTime to rest in 2 s", dialogText());
        assertNull(floatText());
    }

    @Test
    public void banCountsDownThenTheHeartbeatResumes() throws Exception {
        // With nothing left, the server bans for 2 s.
        play(40, 2, 40);
        long banned = System.currentTimeMillis();
        assertEquals("Play time is up. Rest for 2 s.", dialogText());
        advance(1);
        assertEquals("Play time is up. Rest for 2 s.\n1 s left", dialogText());
        // The server times bans by the wall clock, not by the looper, so this waits until 2.1 s
        // have really passed since the ban.
        Thread.sleep(Math.max(0, 2100 - (System.currentTimeMillis() - banned)));
        advance(1);
        assertNull(dialogText());
        // Once the ban ends, the play time reported to the server is 0.
        assertEquals(Integer.valueOf(0), server.playTime("player-1"));
        advance(2);
        assertEquals(2, PlayTimer.getInstance().playTime);
        // a ban that finds the game finishing, before any ban dialog was made, still counts down
        guard.antiDialog = null;
        game.finish();
        guard.onAntiBanGame(result("{tips:[{type:1,content:'r',count_down:2}]}"));
        advance(2);
        // No ban dialog is built for a finishing game, but the countdown still ends and timing
        // resumes.
        assertNull(guard.antiDialog);
        advance(1);
        assertEquals(1, PlayTimer.getInstance().playTime);
    }

    @Test
    public void countDownRules() throws Exception {
        play(400, 2, 0);
        // A lone type-2 tip floats its content.
        ZenvaRioManager.handleCountDownFor(guard, result("{tips:[{type:2,content:'b'}]}").getTips());
        settle();
        assertEquals("b", floatText());
        // None of these shapes shows anything: a type 3, two type 2s, or three type 1s.
        for (String ignored : new String[] {"[{type:3}]", "[{type:2},{type:2}]", "[{type:1},{type:1},{type:1}]"}) {
            ZenvaRioManager.handleCountDownFor(guard, result("{tips:" + ignored + "}").getTips());
            settle();
            assertNull(dialogText());
        }
        // A type 2 with a type 1, or a lone type 1, opens a dialog that joins the contents line by
        // line.
        ZenvaRioManager.handleCountDownFor(guard, result("{tips:[{type:2,content:'c'},{type:1,content:'d'}]}").getTips());
        settle();
        assertEquals("c\nd", dialogText());
        dialog().dismiss();
        ZenvaRioManager.handleCountDownFor(guard, result("{tips:[{type:1,content:'e'}]}").getTips());
        settle();
        assertEquals("e", dialogText());
        dialog().dismiss();
        // a due item that does not float goes through the same rules
        guard.onAntiPlayGameByHeartAndLocalCountDown(result("{countdown_items:[{type:1,display_type:1,content:'f',count_down:2}]}"));
        advance(2);
        assertEquals("f", dialogText());
        dialog().dismiss();
        // the next answer's items replace the old ones
        guard.onAntiPlayGameByHeartAndLocalCountDown(result("{countdown_items:[{type:1,display_type:1,content:'g',count_down:3}]}"));
        guard.onAntiPlayGameByHeartAndLocalCountDown(result("{}"));
        advance(3);
        assertNull(dialogText());
    }

    private static AntiResult result(String json) throws Exception {
        return new AntiResult(new JSONObject(json));
    }

    @Test
    public void noLimitClosesEverything() throws Exception {
        play(40, 2, 31);
        assertNotNull(floatText());
        // A type 1 player gets status 1 with mode 0, so the float closes and timing stops at 31.
        signIn("adult-1", 1, "token-2", 1);
        advance(2);
        assertNull(floatText());
        assertEquals(31, PlayTimer.getInstance().playTime);
    }

    @Test
    public void errorsRetryTwiceThenTheVerifyButtonExitsAndLogsOut() throws Exception {
        play(40, 2, 0);
        // With no token, every answer is code 401.
        signIn("player-1", 0, null, 1);
        // the game's own checkAlive, then three that fail
        assertEquals(4, server.requests.get());
        assertEquals("Real-name verification is needed to go on playing (code 401).", dialogText());
        click(BUTTON_POSITIVE);
        assertEquals(1, game.exits);
        assertTrue(game.isFinishing());
        assertFalse(SdkManager.getInstance().isActive());
        assertNull(UserUtils.getUid());
    }

    @Test
    public void errorRules() throws Exception {
        play(40, 2, 0);
        // no id card: verify at once, without retries
        signIn("player-1", 0, null, 0);
        // The first checkAlive plus the single one for this sign-in.
        assertEquals(2, server.requests.get());
        assertNotNull(dialogText());
        dialog().dismiss();
        // outside mode 1: play timing goes on at the last answer's interval of 4 s
        SdkManager.getInstance().init(game, "example-game", 2, "http://127.0.0.1:" + server.port() + "/anti");
        signIn("player-1", 0, null, 1);
        assertEquals(3, server.requests.get());
        advance(4);
        // the heartbeat and PlayTimer's report
        assertEquals(5, server.requests.get());
        assertNull(dialogText());
    }

    @Test
    public void antiDialogButtons() throws Exception {
        // 4 s left is within Q/2 = 5, so a dialog opens beside the float tip.
        play(40, 2, 36);
        click(BUTTON_NEUTRAL);
        assertEquals("Play time left: 4 s", floatText());
        assertEquals(1, game.continues);
        advance(4);
        // Positive closes the dialog, and the server then holds the same play time as PlayTimer.
        click(BUTTON_POSITIVE);
        assertNull(dialogText());
        assertEquals(server.playTime("player-1"), Integer.valueOf(PlayTimer.getInstance().playTime));
        int requests = server.requests.get();
        advance(4);
        // PlayTimer's report only: the heartbeat has stopped
        assertEquals(requests + 1, server.requests.get());
        restart();
        click(BUTTON_NEGATIVE);
        assertEquals(1, game.exits);
    }

    @Test
    public void floatPopupOpensItsLinkAndCloses() throws Exception {
        // 90 of 400 s left is within Q = 100 but above Q/2 = 50, so only a float tip with a /rules
        // link arrives.
        play(400, 2, 310);
        game.findViewById(ResourceUtils.getId(game, "tv_detail")).performClick();
        Intent link = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1:" + server.port() + "/rules", link.getDataString());
        // The float stays for 4 s and is gone at 5 s.
        advance(4);
        assertNotNull(floatText());
        advance(1);
        assertNull(floatText());
        restart();
        assertNotNull(floatText());
        // The close button also clears the guard's reference to the popup.
        game.findViewById(ResourceUtils.getId(game, "iv_close")).performClick();
        assertNull(floatText());
        assertNull(guard.floatPopup);
    }

    @Test
    public void remindDialogConfirmsOrHandsItsResultToItsOwnCallback() throws Exception {
        // 4300 of 8000 s left is above 2Q = 4000, so no tips arrive, and the interval is capped at
        // 60 s.
        play(8000, 2, 3700);
        guard.showRemind();
        // 3700 s is 61 min 40 s, shown as 61.
        assertEquals("You have played for 61 min.", dialogText());
        click(BUTTON_POSITIVE);
        assertEquals(1, game.continues);
        assertEquals(2, server.requests.get());
        final List<String> first = new ArrayList<>();
        final List<String> second = new ArrayList<>();
        guard.showRemindDialog((hours, text) -> first.add(hours + " " + text));
        // The second call replaces the first one's callback, so only it gets the result, with
        // hours 1 for 3700 s.
        guard.showRemindDialog((hours, text) -> second.add(hours + " " + text));
        click(BUTTON_NEGATIVE);
        assertTrue(first.isEmpty());
        assertEquals("1 You have played for 61 min.", second.get(0));
        assertNull(dialogText());
        assertEquals(3, server.requests.get());
        advance(60);
        // PlayTimer's report only: the heartbeat has stopped
        assertEquals(4, server.requests.get());
    }

    @Test
    public void stopClosesEverything() throws Exception {
        play(40, 2, 36);
        guard.showRemind();
        // stop closes both dialogs, stops all requests and sets the local play time back to 0.
        guard.stop();
        settle();
        assertNull(dialogText());
        assertFalse(guard.antiDialog.isShowing());
        int requests = server.requests.get();
        advance(8);
        assertEquals(requests, server.requests.get());
        assertEquals(0, PlayTimer.getInstance().playTime);
    }
}
