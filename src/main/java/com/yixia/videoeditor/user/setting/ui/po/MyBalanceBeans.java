/*
 * Serializable holder for account amounts, two bind flags and a button list, reached only through
 * getters and setters that pass values straight in and out. The accessor names keep the fields'
 * underscores.
 */
package com.yixia.videoeditor.user.setting.ui.po;

import java.io.Serializable;
import java.util.List;

public class MyBalanceBeans implements Serializable {

    private double amount;
    private String account_id;
    /**
     * income_amount is a double but outcome_amount is an int, so a fractional outcome cannot be
     * stored here.
     */
    private double income_amount;
    private int outcome_amount;
    private int bind_wx;
    private int bind_alipay;
    /**
     * Elements are typed only as Object; the setter stores the caller's list reference and the
     * getter returns that same reference, so changes made through either side are shared.
     */
    private List<Object> btn_list;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public double getIncome_amount() {
        return income_amount;
    }

    public void setIncome_amount(double income_amount) {
        this.income_amount = income_amount;
    }

    public int getOutcome_amount() {
        return outcome_amount;
    }

    public void setOutcome_amount(int outcome_amount) {
        this.outcome_amount = outcome_amount;
    }

    public int getBind_wx() {
        return bind_wx;
    }

    public void setBind_wx(int bind_wx) {
        this.bind_wx = bind_wx;
    }

    public int getBind_alipay() {
        return bind_alipay;
    }

    public void setBind_alipay(int bind_alipay) {
        this.bind_alipay = bind_alipay;
    }

    public List<Object> getBtn_list() {
        return btn_list;
    }

    public void setBtn_list(List<Object> btn_list) {
        this.btn_list = btn_list;
    }
}
