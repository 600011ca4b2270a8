/*
 * Event carrying a user id, a boolean b and a dialog flag; it implements the DontObs marker
 * interface.
 */
package com.yixia.bean.feed.base;

import com.yixia.bean.DontObs;

public class BlackEventBean implements DontObs {
    private String suid;
    private boolean b;
    /**
     * isShowDialog defaults to true, so the flag stays set unless setShowDialog(false) is called.
     */
    private boolean isShowDialog = true;

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public boolean isB() {
        return b;
    }

    public void setB(boolean b) {
        this.b = b;
    }

    public boolean isShowDialog() {
        return isShowDialog;
    }

    public void setShowDialog(boolean showDialog) {
        isShowDialog = showDialog;
    }
}
