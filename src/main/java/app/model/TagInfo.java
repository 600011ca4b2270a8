/*
 * Gson model of a tag: a description, an id and a list of UserBean entries under the key talents.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import com.yixia.module.common.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

public class TagInfo {
    @SerializedName("tagDesc")
    public String tagDesc;
    @SerializedName("tagid")
    public String tagid;
    /**
     * Starts empty and stays so when the JSON omits talents, since Gson builds the object with its
     * no-argument constructor.
     */
    @SerializedName("talents")
    public List<UserBean> talents = new ArrayList<>();

    public String getTagDesc() {
        return this.tagDesc;
    }

    public String getTagid() {
        return this.tagid;
    }

    public List<UserBean> getTalents() {
        return this.talents;
    }

    public void setTagDesc(String tagDesc) {
        this.tagDesc = tagDesc;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public void setTalents(List<UserBean> talents) {
        this.talents = talents;
    }
}
