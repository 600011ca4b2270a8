/*
 * Wraps one RecommendConcernBean as a recycler item, keyed by the group's type and compared by
 * isAllConcern.
 */
package com.yixia.bean.unconcern.itemdata;

import com.yixia.bean.unconcern.RecommendConcernBean;
import com.yixia.recycler.itemdata.BaseItemData;

public class ConcernCelerityItemData implements BaseItemData {
    public RecommendConcernBean getRecommendConcernBean() {
        return recommendConcernBean;
    }

    public void setRecommendConcernBean(RecommendConcernBean recommendConcernBean) {
        this.recommendConcernBean = recommendConcernBean;
    }

    public RecommendConcernBean recommendConcernBean;


    @Override
    public Object[] itemSameCompare() {
        return new Object[]{recommendConcernBean != null ? recommendConcernBean.getType() : ""};
    }

    @Override
    public Object[] contentSameCompare() {
        // The content value is the boxed result of isAllConcern, so it changes when a user's
        // relation moves to or from 0; with no bean it is the string "false".
        return new Object[]{recommendConcernBean != null ? recommendConcernBean.isAllConcern() : "false" };
    }
}
