/*
 * Declares the heartbeat controls a presenter offers: start the repeating checkAlive, stop it, and
 * send a one-off play-time report.
 */
package zenvario;

import mvp.BasePresenter;

public abstract class AntiPresenter extends BasePresenter {
    /** Sends checkAlive after delayMs, then again at each answer's report interval until stop(). */
    public abstract void start(long delayMs);

    public abstract void stop();

    /** Sends the play time; its answer is not handed on. */
    public abstract void reportPlayTime(int seconds);
}
