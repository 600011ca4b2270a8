/*
 * Holds the list of RecommendConcernBean groups; it starts as an empty ArrayList, so it is
 * non-null until setList replaces it, possibly with null.
 */
package com.yixia.bean.unconcern;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendConcern implements Serializable {
    public List<RecommendConcernBean> list = new ArrayList<>();

    public List<RecommendConcernBean> getList() {
        return list;
    }

    public void setList(List<RecommendConcernBean> list) {
        this.list = list;
    }
}
