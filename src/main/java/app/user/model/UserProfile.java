/*
 * Gson model that wraps a UserBean together with account details: a master flag, phone, domain and
 * two integer statuses. All fields are public and can also be reached through their getters and
 * setters.
 */
package app.user.model;

import com.google.gson.annotations.SerializedName;

import com.yixia.module.common.bean.UserBean;

public class UserProfile {

    /**
     * user stays null when the JSON has no user object, so callers of getUser must check it.
     */
    @SerializedName("user")
    public UserBean user;

    /**
     * The JSON key isMaster is stored in the field master, which keeps the getter name isMaster.
     * An absent key leaves it false.
     */
    @SerializedName("isMaster")
    public boolean master;

    @SerializedName("phone")
    public String phone;

    @SerializedName("domain")
    public String domain;

    /**
     * An absent status key leaves its int at 0, which cannot be told apart from an explicit 0.
     */
    @SerializedName("domainStatus")
    public int domainStatus;

    @SerializedName("authStatus")
    public int authStatus;

    /**
     * 是否为主账号
     *
     * @return 是否为主账号
     */
    public boolean isMaster() {
        return master;
    }

    /**
     * 获取用户信息
     *
     * @return 用户信息
     */
    public UserBean getUser() {
        return user;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public String getDomain() {
        return domain;
    }

    public int getDomainStatus() {
        return domainStatus;
    }

    public String getPhone() {
        return phone;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setDomainStatus(int domainStatus) {
        this.domainStatus = domainStatus;
    }

    public void setMaster(boolean master) {
        this.master = master;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}
