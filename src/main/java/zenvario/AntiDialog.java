/*
 * Shows the server's tips as one modal message and reports to a single listener which of three
 * buttons was pressed. show builds the dialog and fills it through update. update and
 * updateCountDown then rewrite the message in place, so show must have run before either is
 * called.
 */
package zenvario;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.text.SpannableStringBuilder;

import java.util.List;

/**
 * Shows the server's tips: close, float (the first tip moves to the float popup) and exit.
 */
public class AntiDialog {
    public interface Listener {
        void onClosed();

        void onFloat(AntiTip tip);

        void onExit();
    }

    private AlertDialog dialog;
    private Listener listener;
    private List<AntiTip> tips;
    private CharSequence text;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show(Activity activity, List<AntiTip> tips) {
        // Building the dialog with an empty message makes it lay out its message area; the later
        // setMessage calls then fill that area.
        dialog = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage("")
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onClosed();
                    }
                })
                .setNeutralButton("Float", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Reads the tips field, not the list given to show, so after an update the
                        // newest list's first entry is the one passed on.
                        listener.onFloat(AntiDialog.this.tips.get(0));
                    }
                })
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onExit();
                    }
                })
                .create();
        update(tips);
        dialog.show();
    }

    public void update(List<AntiTip> tips) {
        // Renders each tip's HTML and joins the tips with newlines. The first tip gets no leading
        // newline because the builder is still empty.
        this.tips = tips;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (AntiTip tip : tips) {
            builder.append(builder.length() > 0 ? "\n" : "").append(Html.fromHtml(tip.getContent()));
        }
        text = builder;
        dialog.setMessage(text);
    }

    public void updateCountDown(int seconds) {
        // Builds from the stored text, so each call replaces the countdown line. With text A, a
        // call with 5 and then one with 4 show A, 5 s left, and then A, 4 s left, never both
        // lines.
        dialog.setMessage(new SpannableStringBuilder(text).append("\n").append(String.valueOf(seconds)).append(" s left"));
    }

    public boolean isShowing() {
        // Stays false before the first show, because no dialog exists yet.
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
