/*
 * Holds the flag that presenters check before calling their view. It starts false, so nothing
 * reaches the view before attach.
 */
package mvp;

/**
 * A presenter hands answers to its view only while the view has it attached.
 */
public abstract class BasePresenter {
    protected boolean attached = false;

    public void attach() {
        attached = true;
    }

    public void detach() {
        attached = false;
    }
}
