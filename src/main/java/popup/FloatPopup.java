/*
 * Lays a chosen layout over the activity's content frame. The setters return the same popup so
 * calls can be chained; show adds the view and restarts the auto-dismiss timer, and dismiss
 * removes it. setLayout must run before setText, setOnClickListener and show, because all three
 * work on the inflated view.
 */
package popup;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One inflated layout laid over the activity's content, at a gravity and a y offset. With a
 * duration it takes itself away that many milliseconds after each show.
 */
public class FloatPopup {
    private final Activity activity;
    /**
     * The handler is bound to the main looper, so the delayed dismiss runs on the UI thread, where
     * views may be removed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View view;
    private int duration;
    private int gravity;
    private int offsetY;

    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public FloatPopup(Activity activity) {
        this.activity = activity;
    }

    public FloatPopup setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public FloatPopup setLayout(int layoutId) {
        // The view is inflated without a parent; show attaches it later with its own layout
        // params.
        view = LayoutInflater.from(activity).inflate(layoutId, null);
        return this;
    }

    public FloatPopup setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public FloatPopup setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public FloatPopup setText(int viewId, CharSequence text) {
        ((TextView) view.findViewById(viewId)).setText(text);
        return this;
    }

    public FloatPopup setOnClickListener(int viewId, final OnPopupClickListener listener) {
        view.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // Passes the popup itself, so the listener can dismiss it.
                listener.onClick(FloatPopup.this, clicked);
            }
        });
        return this;
    }

    public FloatPopup show() {
        // The parent check stops a repeated show from adding the view twice; on a repeat, only the
        // timer restarts.
        if (view.getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
            params.topMargin = offsetY;
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, params);
        }
        // Each show restarts the countdown. With a duration of 3000, shows at 0 ms and 2000 ms
        // remove the view at 5000 ms. A duration of 0 or less keeps the view up until dismiss is
        // called.
        handler.removeCallbacks(dismissTask);
        if (duration > 0) {
            handler.postDelayed(dismissTask, duration);
        }
        return this;
    }

    public void dismiss() {
        // Cancelling first keeps a pending task from firing after an explicit dismiss. Calling
        // dismiss when the view is not shown does nothing.
        handler.removeCallbacks(dismissTask);
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public Activity getActivity() {
        return activity;
    }
}
