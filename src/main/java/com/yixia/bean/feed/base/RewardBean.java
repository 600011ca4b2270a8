/*
 * Adds a join time and a list of RewardDetailBean items to the reward header data, and inherits
 * the header's list-diff keys.
 */
package com.yixia.bean.feed.base;

import java.util.ArrayList;
import java.util.List;

public class RewardBean extends RewardDetailHeadBean {
    private long join_time;
    private List<RewardDetailBean> video_list;

    /**
     * Starts with an empty list, so getVideo_list returns non-null until setVideo_list replaces
     * it.
     */
    public RewardBean() {
        video_list = new ArrayList<>();
    }

    public long getJoin_time() {
        return join_time;
    }

    public void setJoin_time(long join_time) {
        this.join_time = join_time;
    }

    public List<RewardDetailBean> getVideo_list() {
        return video_list;
    }

    public void setVideo_list(List<RewardDetailBean> video_list) {
        this.video_list = video_list;
    }
}
