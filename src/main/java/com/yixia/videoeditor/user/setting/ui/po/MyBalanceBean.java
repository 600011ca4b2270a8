/*
 * Serializable holder for a balance summary whose private fields are reached only through matching
 * getter and setter pairs, each reading or writing its field directly with no checks or
 * conversion. Unlike the recycler beans beside it, it does not implement BaseItemData.
 */
package com.yixia.videoeditor.user.setting.ui.po;

import java.io.Serializable;

public class MyBalanceBean implements Serializable {

    private int rootState;
    /**
     * The balance is a String, not a number like monthCashTotal or taxAmount, so it may be null
     * and any arithmetic on it needs parsing first.
     */
    private String balance;
    private int freezed;
    /**
     * An int flag rather than a boolean; nothing in this class limits or checks the values it can
     * hold.
     */
    private int isBindMobile;
    private String bindMobile;
    private int withDrawRec;
    private int monthCashTotal;
    private int taxAmount;
    private String taxTips;

    public int getRootState() {
        return rootState;
    }

    public void setRootState(int rootState) {
        this.rootState = rootState;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public int getFreezed() {
        return freezed;
    }

    public void setFreezed(int freezed) {
        this.freezed = freezed;
    }

    public int getIsBindMobile() {
        return isBindMobile;
    }

    public void setIsBindMobile(int isBindMobile) {
        this.isBindMobile = isBindMobile;
    }

    public String getBindMobile() {
        return bindMobile;
    }

    public void setBindMobile(String bindMobile) {
        this.bindMobile = bindMobile;
    }

    public int getWithDrawRec() {
        return withDrawRec;
    }

    public void setWithDrawRec(int withDrawRec) {
        this.withDrawRec = withDrawRec;
    }

    public int getMonthCashTotal() {
        return monthCashTotal;
    }

    public void setMonthCashTotal(int monthCashTotal) {
        this.monthCashTotal = monthCashTotal;
    }

    public int getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(int taxAmount) {
        this.taxAmount = taxAmount;
    }

    public String getTaxTips() {
        return taxTips;
    }

    public void setTaxTips(String taxTips) {
        this.taxTips = taxTips;
    }


}
