package com.yixia.bean.follow;

import java.io.Serializable;

/**
 * A user in the follow feed.
 */
public class CommonUserBean implements Serializable {
    private String suid;

    public String getSuid() {
        return suid;
    }
}
