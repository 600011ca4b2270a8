/*
 * Serializable holder for two lists of POAD entries, one named double and one named single,
 * exposed through plain getters and setters; both lists stay null until set.
 */
package com.yixia.ad.data;

import com.yixia.videoeditor.po.POAdForSDK.POAD;

import java.io.Serializable;
import java.util.List;

public class POADExtend implements Serializable {

    public List<POAD> doubleExtend;

    public List<POAD> singleExtend;

    public List<POAD> getDoubleExtend() {
        return doubleExtend;
    }

    public void setDoubleExtend(List<POAD> doubleExtend) {
        this.doubleExtend = doubleExtend;
    }

    public List<POAD> getSingleExtend() {
        return singleExtend;
    }

    public void setSingleExtend(List<POAD> singleExtend) {
        this.singleExtend = singleExtend;
    }
}
