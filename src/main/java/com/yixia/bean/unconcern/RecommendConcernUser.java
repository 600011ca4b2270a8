package com.yixia.bean.unconcern;

import java.io.Serializable;

/**
 * A user recommended to follow; relation 0 means not followed yet.
 */
public class RecommendConcernUser implements Serializable {
    private int relation;

    public int getRelation() {
        return relation;
    }
}
