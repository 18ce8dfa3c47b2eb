/*
 * GameActivity's implementation counts each call and finishes itself on onExit.
 */
package callback;

/**
 * Implemented by the host game: the player may go on playing, or must leave the game.
 */
public interface AntiCallback {
    void onContinue();

    void onExit();
}
