/*
 * Gson-mapped record of an account id with two amounts, each JSON key matching its field name. The
 * amounts stay strings, so any arithmetic needs parsing by the caller.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class AccountIncome {
    @SerializedName("accountId")
    public String accountId;
    @SerializedName("amount")
    public String amount;
    @SerializedName("incomeAmount")
    public String incomeAmount;

    public String getAccountId() {
        return this.accountId;
    }

    public String getAmount() {
        return this.amount;
    }

    public String getIncomeAmount() {
        return this.incomeAmount;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setIncomeAmount(String incomeAmount) {
        this.incomeAmount = incomeAmount;
    }
}
