/*
 * Wraps a list of RewardDetailBean items; unlike the list in RewardBean, this list stays null
 * until setList is called.
 */
package com.yixia.bean.feed.base;

import java.io.Serializable;
import java.util.List;

public class RewardDetailListBean implements Serializable {
    private List<RewardDetailBean> list;

    public List<RewardDetailBean> getList() {
        return list;
    }

    public void setList(List<RewardDetailBean> list) {
        this.list = list;
    }
}
