/*
 * Clears the signed-in player: uid and token become null, and type and status become zero.
 */
package util;

import android.app.Activity;

public class AccountUtils {
    /** Logs the player out: the host signs a player in again before the next start. */
    public static void relogin(Activity activity) {
        UserUtils.setUser(null, 0, null, 0);
    }
}
