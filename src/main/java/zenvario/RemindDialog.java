/*
 * Shows one modal reminder built from PlayTimer's play time and passes the button press to the
 * public listener, which must be set before the player clicks.
 */
package zenvario;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Reminds the player of the play time so far: continue calls onConfirm, rest hands the whole
 * hours played and the reminder's text to onResult.
 */
public class RemindDialog {
    public interface Listener {
        void onConfirm();

        void onResult(int hours, String text);
    }

    public Listener listener;
    private AlertDialog dialog;

    public void show(Activity activity) {
        // The play time is read once, at show, so both buttons report the time shown rather than
        // the time reached while the dialog was up. For example, 5430 s gives 90 min in the text
        // and 1 hour to onResult.
        final int playTime = PlayTimer.getInstance().playTime;
        final String text = "You have played for " + playTime / 60 + " min.";
        // Any earlier dialog is closed first, so only one reminder is up at a time.
        dismiss();
        dialog = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(text)
                .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton("Rest", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onResult(playTime / 3600, text);
                    }
                })
                .create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
