/*
 * Receives both the popup and the clicked view, so one listener can serve several views.
 */
package popup;

import android.view.View;

public interface OnPopupClickListener {
    void onClick(FloatPopup popup, View view);
}
