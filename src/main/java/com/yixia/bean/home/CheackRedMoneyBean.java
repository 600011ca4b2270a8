/*
 * Plain serializable holder for a verification flag, an amount string and a user count that starts
 * at 0.
 */
package com.yixia.bean.home;

import java.io.Serializable;

public class CheackRedMoneyBean implements Serializable{
    public boolean verification;
    public String amount;
    public long user_count = 0;
}
