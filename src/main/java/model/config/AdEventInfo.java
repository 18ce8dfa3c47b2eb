/*
 * Serializable holder for one ad event: its name, a clickable flag, the ad objects it concerns and
 * a completed flag, all set through setters. isInteractive combines the name with the flag to tell
 * user interactions apart from video playback state.
 */
package model.config;

import ad.AdDetail;
import ad.AdInfo;

import java.io.Serializable;

public class AdEventInfo implements Serializable {
    private String eventName;
    private boolean clickable;
    private AdInfo adInfo;
    private AdDetail adDetail;
    private boolean completed = false;

    /**
     * Checks if this event is interactive (clickable)
     * Excludes video state events like start, pause, resume, and completion
     * @return true if the event is interactive, false otherwise
     */
    public boolean isInteractive() {
        // Both conditions must hold. For example, "onVideoPause" with clickable true gives false,
        // any other name with clickable true gives true, and clickable false always gives false.
        // eventName is read first, so it must be set before the call.
        if (!(this.eventName.equals("onVideoStart") || this.eventName.equals("onVideoPause") ||
                this.eventName.equals("onVideoResume") || this.eventName.equals("onVideoCompleted")) && this.clickable) {
            return true;
        }

        return false;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdDetail(AdDetail adDetail) {
        this.adDetail = adDetail;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setCompleted(boolean value) {
        this.completed = value;
    }

    public String getEventName() {
        return eventName;
    }

    public AdDetail getAdDetail() {
        return adDetail;
    }

    public boolean isCompleted() {
        return completed;
    }
}
