/*
 * Serializable activity state: active starts false, user_count 0 and amount non-null, while
 * limit_max_count defaults to 0.
 */
package com.yixia.bean.redmoney;

import java.io.Serializable;

public class RedMoneyActivityBean implements Serializable {

    public boolean active = false;
    public long user_count = 0;
    public String amount = "";
    public int limit_max_count;
}
