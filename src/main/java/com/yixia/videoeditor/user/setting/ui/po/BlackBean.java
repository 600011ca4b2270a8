/*
 * Adds a uid field to everything inherited from SimpleUserBean and repeats the parent's
 * empty-array results for both comparison methods.
 */
package com.yixia.videoeditor.user.setting.ui.po;

import java.io.Serializable;

public class BlackBean extends SimpleUserBean implements Serializable {
    public String uid;

    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
