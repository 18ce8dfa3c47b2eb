/*
 * Parses one server answer and fills every field with a default, so even a sparse answer builds a
 * complete object. A missing code reads as -1, which counts as an error; a missing status reads as
 * 0; a missing interval reads as 60 seconds; absent tip arrays become empty lists.
 */
package zenvario;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One answer of the play-time server. The wire's field names are read here and in AntiTip and
 * TipDetail only; code 0 is a good answer and status picks the AntiView method.
 */
public class AntiResult {
    public static final int STATUS_NO_LIMIT = 1;
    /**
     * handle has no case for this status, so it takes the default branch together with 0 and any
     * unknown value.
     */
    public static final int STATUS_PLAY = 2;
    public static final int STATUS_LOCAL_COUNT_DOWN = 3;
    public static final int STATUS_REMOTE_COUNT_DOWN = 4;
    public static final int STATUS_BAN = 5;

    public final int code;
    public final int status;
    public int mode;
    public int interval;
    public ArrayList<AntiTip> countdownItems;
    private final List<AntiTip> tips;

    public AntiResult(JSONObject json) {
        code = json.optInt("code", -1);
        status = json.optInt("status");
        mode = json.optInt("mode");
        interval = json.optInt("interval", 60);
        tips = readTips(json.optJSONArray("tips"));
        countdownItems = readTips(json.optJSONArray("countdown_items"));
    }

    private static ArrayList<AntiTip> readTips(JSONArray array) {
        ArrayList<AntiTip> list = new ArrayList<>();
        // A null array skips the loop, so neither list is ever null.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(new AntiTip(array.optJSONObject(i)));
        }
        return list;
    }

    public List<AntiTip> getTips() {
        return tips;
    }

    public int getReportInterval() {
        return interval;
    }
}
