/*
 * Runs the heartbeat. start puts the beat on the main looper, each beat builds a request holding
 * PlayTimer's current play time, and the post goes out through ThreadUtils' background runner. A
 * checkAlive answer comes back on the main thread, where handle schedules the next beat and, if
 * the presenter is attached, calls the AntiView method for the answer's status. stop ends the
 * loop, because handle only reschedules while running is true.
 */
package zenvario;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.lifecycle.ThreadUtils;
import bean.AntiError;
import sdk.SdkManager;

/**
 * Posts checkAlive and play-time reports as JSON to the server address of SdkManager on the
 * background thread, and hands checkAlive's answers to the view on the main thread.
 */
public class AntiPresenterImpl extends AntiPresenter {
    private final AntiView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running = false;
    /**
     * Seconds between beats. It holds the value from the last good answer, or 60 until a good
     * answer arrives.
     */
    private int interval = 60;

    private final Runnable beat = new Runnable() {
        @Override
        public void run() {
            send(PlayTimer.getInstance().playTime, true);
        }
    };

    public AntiPresenterImpl(AntiView view) {
        this.view = view;
    }

    @Override
    public void start(long delayMs) {
        running = true;
        // Removing any pending beat first means repeated starts still leave only one loop.
        handler.removeCallbacks(beat);
        handler.postDelayed(beat, delayMs);
    }

    @Override
    public void stop() {
        // An answer already in flight sees running as false in handle and schedules nothing.
        running = false;
        handler.removeCallbacks(beat);
    }

    @Override
    public void reportPlayTime(int seconds) {
        send(seconds, false);
    }

    private void send(int playTime, final boolean checkAlive) {
        final String body;
        try {
            // The body is built on the calling thread, so it carries the play time passed in at
            // that moment.
            JSONObject request = AuthRequestBuilder.buildAuthRequest();
            ParamProvider params = new CommonParams();
            params.prepare();
            request.put("params", new JSONObject(params.getParams()));
            request.put("play_time", playTime);
            body = request.toString();
        } catch (JSONException e) {
            // A JSON failure while building is rethrown unchecked, so no request goes out.
            throw new IllegalStateException(e);
        }
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                final JSONObject answer = post(body);
                if (checkAlive) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            handle(answer);
                        }
                    });
                }
            }
        });
    }

    private static JSONObject post(String body) {
        try {
            // The address is read at each post, so a later SdkManager.init sends the next beat to
            // the new address.
            HttpURLConnection connection = (HttpURLConnection) new URL(SdkManager.getInstance().getServerUrl()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // getInputStream throws for HTTP error statuses, so a 500 ends in the catch just like
            // a network failure.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            return new JSONObject(bytes.toString("UTF-8"));
        } catch (IOException | JSONException | RuntimeException e) {
            return null;
        }
    }

    private void handle(JSONObject answer) {
        if (!running) {
            return;
        }
        AntiResult result = answer != null ? new AntiResult(answer) : null;
        // Only a good answer changes the interval; a failed one keeps the last good value.
        if (result != null && result.code == 0) {
            interval = result.getReportInterval();
        }
        // The next beat is scheduled before the attach check, so the heartbeat continues while the
        // view is detached. After an answer with interval 30 the next beat is 30000 ms away, and a
        // failure after that also retries in 30000 ms.
        handler.removeCallbacks(beat);
        handler.postDelayed(beat, interval * 1000L);
        if (!attached) {
            return;
        }
        if (result == null || result.code != 0) {
            view.onAntiError(new AntiError(result != null ? result.code : -1));
            return;
        }
        // Runs for every good answer, before the status method, and never for an error.
        view.resetRetryCount();
        switch (result.status) {
            case AntiResult.STATUS_NO_LIMIT:
                view.onAntiPlayGame();
                break;
            case AntiResult.STATUS_LOCAL_COUNT_DOWN:
                view.onAntiPlayGameByHeartAndLocalCountDown(result);
                break;
            case AntiResult.STATUS_REMOTE_COUNT_DOWN:
                view.onAntiPlayGameByHeartAndRemoteCountDown(result);
                break;
            case AntiResult.STATUS_BAN:
                view.onAntiBanGame(result);
                break;
            default:
                view.onAntiPlayGameByHeart(result);
        }
    }
}
