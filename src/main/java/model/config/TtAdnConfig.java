/*
 * Serializable configuration with an app id and key fixed at construction, and SDK name, SDK
 * version and timeout set later. timeout stays 0 and those strings stay null until their setters
 * run.
 */
package model.config;

import java.io.Serializable;

public class TtAdnConfig implements Serializable {
    private String sdkName;
    private String sdkVersion;
    private int timeout;
    private String appId;
    private String appKey;

    public TtAdnConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    @Override
    public String toString() {
        // Only the id and key appear in the text. Name, version and timeout are left out.
        return "TTAdnConfig{mAppId='" + appId + "', mAppKey='" + appKey + "'}";
    }

    public String getSdkName() {
        return sdkName;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public int getTimeout() {
        return timeout;
    }
}
