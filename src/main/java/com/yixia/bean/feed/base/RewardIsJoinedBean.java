/*
 * Holds one int participation flag, which reads 0 on a fresh object until set.
 */
package com.yixia.bean.feed.base;

import java.io.Serializable;

public class RewardIsJoinedBean implements Serializable {
    private int is_participated; //0 未参加  1参加

    public int getIs_participated() {
        return is_participated;
    }

    public void setIs_participated(int is_participated) {
        this.is_participated = is_participated;
    }
}
