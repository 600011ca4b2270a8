/*
 * Holds teenager-mode settings that Gson reads from JSON, one string field per key named in its
 * @SerializedName annotation, with a plain getter and setter for each. Implementing Serializable
 * lets the whole object pass through Java serialization.
 */
package com.yixia.module.teenager.core.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModeInfoBean implements Serializable {


    /**
     * Each value, lengths and times included, is kept as a String, so callers must parse numbers
     * themselves; Gson leaves a field null when its key is missing from the JSON.
     */
    @SerializedName("allowLength")
    private String allowLength;

    public String getAllowLength() {
        return allowLength;
    }

    public void setAllowLength(String allowLength) {
        this.allowLength = allowLength;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    @SerializedName("currentTime")
    private String currentTime;
    public String getForbidEnd() {
        return forbidEnd;
    }

    public void setForbidEnd(String forbidEnd) {
        this.forbidEnd = forbidEnd;
    }

    @SerializedName("forbidEnd")
    private String forbidEnd;

    public String getForbidStart() {
        return forbidStart;
    }

    public void setForbidStart(String forbidStart) {
        this.forbidStart = forbidStart;
    }

    @SerializedName("forbidStart")
    private String forbidStart;


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @SerializedName("status")
    private String status;


    public String getUsedLength() {
        return usedLength;
    }

    public void setUsedLength(String usedLength) {
        this.usedLength = usedLength;
    }

    @SerializedName("usedLength")
    private String usedLength;
}
