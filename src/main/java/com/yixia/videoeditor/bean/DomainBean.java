package com.yixia.videoeditor.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A server line the user can pick and verify: its name and domain. selected marks the chosen row in
 * the list.
 */
public class DomainBean implements Serializable {
    @SerializedName("name")
    private String name;
    @SerializedName("domain")
    private String domain;
    private boolean selected;

    public String getName() {
        return name;
    }

    public String getDomain() {
        return domain;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
