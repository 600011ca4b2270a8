/*
 * Serializable result of sending a comment, holding the new comment id and its content in public
 * fields that the accessors also expose.
 */
package com.yixia.bean.comment;

import java.io.Serializable;

public class SendCommentResult implements Serializable {

    public String getScmt_id() {
        return scmt_id;
    }

    public void setScmt_id(String scmt_id) {
        this.scmt_id = scmt_id;
    }

    public String scmt_id;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String content;

}
