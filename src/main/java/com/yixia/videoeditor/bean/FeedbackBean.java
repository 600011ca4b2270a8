/*
 * Holds one feedback type string, which Gson reads from the JSON key feedbackType, and can be
 * serialized to pass between components.
 */
package com.yixia.videoeditor.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 反馈 bean
 */
public class FeedbackBean implements Serializable {
    @SerializedName("feedbackType")
    private String feedbackType;

    public String getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }
}
