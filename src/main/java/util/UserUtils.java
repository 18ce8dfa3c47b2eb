/*
 * Keeps the signed-in player in static fields for the life of the process. setUser replaces all
 * four values together, and AccountUtils.relogin clears them with nulls and zeros.
 */
package util;

/**
 * The signed-in player, handed over by the host's sign-in.
 */
public class UserUtils {
    private static String uid;
    private static int type;
    private static String userToken;
    private static int idCardStatus;

    /**
     * No value is checked, so a null uid or token is accepted.
     */
    public static void setUser(String uid, int type, String userToken, int idCardStatus) {
        UserUtils.uid = uid;
        UserUtils.type = type;
        UserUtils.userToken = userToken;
        UserUtils.idCardStatus = idCardStatus;
    }

    public static String getUid() {
        return uid;
    }

    public static int getType() {
        return type;
    }

    public static String getUserToken() {
        return userToken;
    }

    public static int getIdCardStatus() {
        return idCardStatus;
    }
}
