package com.yixia.module.teenager.core.bean;

import ac.c_2;

import java.io.Serializable;

/**
 * Every field is kept as a String exactly as received, including times and lengths; callers must
 * parse them and handle null when a key is absent.
 */
public class ModeInfoBean implements Serializable {


    /**
     * The annotation value names the serialized key, so renaming the Java field alone does not
     * change the wire format.
     */
    @c_2("allowLength")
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

    @c_2("currentTime")
    private String currentTime;
    public String getForbidEnd() {
        return forbidEnd;
    }

    public void setForbidEnd(String forbidEnd) {
        this.forbidEnd = forbidEnd;
    }

    @c_2("forbidEnd")
    private String forbidEnd;

    public String getForbidStart() {
        return forbidStart;
    }

    public void setForbidStart(String forbidStart) {
        this.forbidStart = forbidStart;
    }

    @c_2("forbidStart")
    private String forbidStart;


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @c_2("status")
    private String status;


    public String getUsedLength() {
        return usedLength;
    }

    public void setUsedLength(String usedLength) {
        this.usedLength = usedLength;
    }

    @c_2("usedLength")
    private String usedLength;
}
