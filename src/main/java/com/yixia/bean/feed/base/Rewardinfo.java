/*
 * Holds an amount and an is_terminate int. Both fields are public, so the accessors and direct
 * field access reach the same values, which default to 0.
 */
package com.yixia.bean.feed.base;

import java.io.Serializable;

public class Rewardinfo implements Serializable {
    public float amount;
    public int is_terminate;

    public int getIs_terminate() {
        return is_terminate;
    }

    public void setIs_terminate(int is_terminate) {
        this.is_terminate = is_terminate;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }
}
