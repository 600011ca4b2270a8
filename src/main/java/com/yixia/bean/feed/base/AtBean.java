package com.yixia.bean.feed.base;

import java.io.Serializable;

/**
 * A user mentioned with "@nick" in a feed's description.
 */
public class AtBean implements Serializable {
    private String suid;
    private String nick;

    public String getSuid() {
        return suid;
    }

    public String getNick() {
        return nick;
    }
}
