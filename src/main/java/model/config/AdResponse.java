/*
 * Plain holder for a response: a numeric code with a setter only, a message, and a list of ranked
 * items kept as the reference passed in.
 */
package model.config;

import java.util.List;

public class AdResponse {
    private int code;
    private String message;
    private List<RankedAdItem> items;

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setItems(List<RankedAdItem> items) {
        this.items = items;
    }

    public List<RankedAdItem> getItems() {
        return items;
    }
}
