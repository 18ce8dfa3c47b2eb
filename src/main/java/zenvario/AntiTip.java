/*
 * Reads one tip object from a server answer. Absent fields come out as 0, an empty string, or a
 * null detail, so callers must check getDetail for null.
 */
package zenvario;

import org.json.JSONObject;

import bean.TipDetail;

/**
 * A tip of the server. type 1 asks for the dialog and type 2 for the float popup; displayType
 * says how a countdown item shows once it falls due; countDown is in seconds.
 */
public class AntiTip {
    public int displayType;
    private final int type;
    private final String content;
    private final int countDown;
    private final TipDetail detail;

    public AntiTip(JSONObject json) {
        type = json.optInt("type");
        displayType = json.optInt("display_type");
        content = json.optString("content");
        // PlayTimer fires a countdown item when the elapsed seconds equal this value; elapsed
        // starts at 1, so a value of 0 never fires.
        countDown = json.optInt("count_down");
        JSONObject detailJson = json.optJSONObject("detail");
        detail = detailJson != null ? new TipDetail(detailJson) : null;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public TipDetail getDetail() {
        return detail;
    }

    public int getCountDown() {
        return countDown;
    }
}
