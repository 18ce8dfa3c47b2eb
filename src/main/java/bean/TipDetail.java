/*
 * Holds a tip's linked text and its address. A missing field reads as an empty string, because
 * optString returns "" for absent keys.
 */
package bean;

import org.json.JSONObject;

/**
 * The linked text under a tip, read from the tip's "detail" object.
 */
public class TipDetail {
    private final String text;
    private final String url;

    public TipDetail(JSONObject json) {
        text = json.optString("text");
        url = json.optString("url");
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
