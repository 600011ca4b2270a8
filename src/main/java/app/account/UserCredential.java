package app.account;

import com.google.gson.annotations.SerializedName;

/**
 * Gson binds the JSON keys uid, passwd and create_time to these three public string fields.
 */
public class UserCredential {

    @SerializedName("uid")
    public String uid;
    @SerializedName("passwd")
    public String passwd;
    @SerializedName("create_time")
    public String createTime;
}
