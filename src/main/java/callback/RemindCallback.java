/*
 * Has the same shape as RemindDialog.Listener.onResult: the whole hours played and the reminder's
 * text.
 */
package callback;

public interface RemindCallback {
    void onResult(int hours, String text);
}
