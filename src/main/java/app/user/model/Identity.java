/*
 * Gson model that reads the JSON keys idCard and realName into public string fields. A field stays
 * null when its key is absent.
 */
package app.user.model;

import com.google.gson.annotations.SerializedName;

public class Identity {
    @SerializedName("idCard")
    public String idCard;

    @SerializedName("realName")
    public String realName;

    public String getIdCard() {
        return idCard;
    }

    public String getRealName() {
        return realName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
