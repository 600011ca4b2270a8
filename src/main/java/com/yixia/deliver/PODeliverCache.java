package com.yixia.deliver;

import com.j256.ormlite.field.DatabaseField;
import com.yixia.bean.DontObs;

/**
 * A delivery report kept in the database until it is sent.
 */
public class PODeliverCache implements DontObs {

    @DatabaseField(generatedId = true)
    private long id;
    /** The report as JSON. */
    @DatabaseField
    private String content;
    /** When it was made, in millis. */
    @DatabaseField
    private long time;

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
