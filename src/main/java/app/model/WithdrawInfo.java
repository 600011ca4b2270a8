/*
 * Holds one int and two float amounts filled by Gson, with no accessors, so the fields are read
 * directly.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class WithdrawInfo {
    @SerializedName("amount")
    public int amount;
    @SerializedName("taxAmount")
    public float taxAmount;
    @SerializedName("transferredAmount")
    public float transferredAmount;
}
