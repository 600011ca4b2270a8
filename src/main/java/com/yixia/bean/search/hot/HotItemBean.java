/*
 * Serializable holder for a single int type field, which defaults to 0.
 */
package com.yixia.bean.search.hot;

import java.io.Serializable;

public class HotItemBean implements Serializable {

    public int type;
    //种类
}
