/*
 * Shows one modal dialog with an error code and passes the press of its only button to the
 * listener, which must be set before the player clicks.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Tells the player that real-name verification is needed; its one button runs the listener.
 */
public class VerifyDialog {
    private View.OnClickListener onVerifyClickListener;
    private AlertDialog dialog;

    public void setOnVerifyClickListener(View.OnClickListener listener) {
        onVerifyClickListener = listener;
    }

    public void show(Activity activity, int code) {
        // A second show replaces the earlier dialog instead of stacking a new one on top.
        if (dialog != null) {
            dialog.dismiss();
        }
        // The dialog cannot be cancelled, so Back and outside touches leave it up. The listener
        // receives the dialog's positive button as the clicked view.
        dialog = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage("Real-name verification is needed to go on playing (code " + code + ").")
                .setPositiveButton("Verify", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        onVerifyClickListener.onClick(dialog.getButton(which));
                    }
                })
                .create();
        dialog.show();
    }
}
