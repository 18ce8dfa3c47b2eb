/*
 * Keeps the host's settings in one process-wide instance. init fills them in and marks the SDK
 * active, and the heartbeat reads the server address again on every post.
 */
package sdk;

import android.content.Context;

/**
 * Set up once by the host game. The server address is the one setting that points the heartbeat
 * at a play-time server.
 */
public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();
    private Context context;
    private String appId;
    private int mode;
    private String serverUrl;
    private boolean active;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, int mode, String serverUrl) {
        // Stores the application context, so the singleton keeps no activity alive past its
        // lifetime.
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.mode = mode;
        this.serverUrl = serverUrl;
        // Every init sets active back to true, which undoes an earlier setActive(false).
        active = true;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public int getMode() {
        return mode;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
