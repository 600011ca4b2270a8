/*
 * Root type of the ad models: each is Serializable and reports through useable whether its data
 * counts as normally served.
 */
package com.yixia.sdk.model;

import java.io.Serializable;

public interface XBaseEntity extends Serializable {
    /**
     * 判断为true的情况下, 则认为属于正常投放的数据
     */
    public boolean useable();
}
