package com.yixia.videoeditor.po.detail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The answer to a sent reply: its id, and publish false when it is not shown (content then says
 * why).
 */
public class SendComment implements Serializable {
    @SerializedName("scmt_id")
    private String scmtId;
    private String content;
    private boolean publish;

    public String getScmtId() {
        return scmtId;
    }

    public String getContent() {
        return content;
    }

    public boolean isPublish() {
        return publish;
    }
}
