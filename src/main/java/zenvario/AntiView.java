/*
 * AntiPresenterImpl calls these once per answer, and only while attached. A good answer gets
 * resetRetryCount followed by one status method; a failed one gets onAntiError alone.
 */
package zenvario;

import bean.AntiError;

/**
 * Receives the heartbeat's answers on the main thread, one method for each status of the server.
 */
public interface AntiView {
    void onAntiPlayGame();

    void onAntiPlayGameByHeart(AntiResult result);

    void onAntiPlayGameByHeartAndLocalCountDown(AntiResult result);

    void onAntiPlayGameByHeartAndRemoteCountDown(AntiResult result);

    void onAntiBanGame(AntiResult result);

    void onAntiError(AntiError error);

    void resetRetryCount();
}
