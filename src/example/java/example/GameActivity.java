/*
 * Runs the example game: on create it points the SDK at a local server, signs a player in, and
 * then starts the guard. The callback keeps count of the guard's answers, and onExit also finishes
 * the activity.
 */
package example;

import android.app.Activity;
import android.os.Bundle;

import callback.AntiCallback;
import sdk.SdkManager;
import util.UserUtils;
import zenvario.ZenvaRioManager;

/**
 * The example host: does the game's part and no more. It sets the SDK up against the play-time
 * server on 127.0.0.1 (port from the "port" extra), signs a player in and starts the guard.
 */
public class GameActivity extends Activity {
    /**
     * Only the callback below raises these counters, by one for each answer of that kind.
     */
    public int continues;
    public int exits;
    public final AntiCallback callback = new AntiCallback() {
        @Override
        public void onContinue() {
            continues++;
        }

        @Override
        public void onExit() {
            exits++;
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkManager.getInstance().init(this, "example-game", 1,
                "http://127.0.0.1:" + getIntent().getIntExtra("port", 8080) + "/anti");
        // What the host's sign-in hands over: uid, type (0: minor), user token, id-card status.
        UserUtils.setUser("player-1", 0, "token-1", 1);
        // Runs last, so the server address and the player are already set when the guard begins.
        ZenvaRioManager.getInstance().start(this, callback);
    }
}
