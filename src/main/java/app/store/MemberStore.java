/*
 * Keeps the member, its A/B-test config and a free token in static fields shared by all instances,
 * backed by AccountPreferences ("member", "member_config") and AppPreferences (FREE_TOKEN_KEY).
 * The constructor loads the member and free token eagerly and ensures member and member.user are
 * non-null; the config loads on first use. Each setter updates the static field before writing
 * JSON. DeviceInfoHolder receives the member token from saveMember, and the free token from
 * setFreeToken when logged out or from clearMember.
 */
package app.store;

import android.text.TextUtils;

import com.yixia.module.common.bean.MemberBean;
import com.yixia.module.common.bean.MemberTokenBean;
import com.yixia.module.common.bean.UserBean;

import ad.paster.AbTestContainer;
import device.DeviceInfoHolder;
import app.json.adapter.GsonHolder;
import prefs.AccountPreferences;
import prefs.AppPreferences;

/**
 * 会员信息存储
 */
public class MemberStore {
    public static final String FREE_TOKEN_KEY = "user/freeToken";
    public static MemberBean member;
    public static AbTestContainer memberConfig;
    public static String freeToken;

    public MemberStore() {
        // Null when no free token has been stored.
        freeToken = AppPreferences.getInstance().getString(FREE_TOKEN_KEY, null);
        String json = AccountPreferences.getInstance().getString("member", "{}");
        try {
            // A parse failure is only logged; member then keeps its earlier static value or null,
            // which the checks below replace.
            member = GsonHolder.gson.fromJson(json, MemberBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (member == null) {
            member = new MemberBean();
        }
        // Ensures getUser is non-null right after construction, even for the "{}" default.
        if (member.user == null) {
            member.user = new UserBean();
        }
    }

    /**
     * 获取配置信息
     *
     * @return 配置信息
     */
    public AbTestContainer getMemberConfig() {
        // The outer check skips the lock once the config is loaded; the inner check stops two
        // threads from both parsing it.
        if (memberConfig == null) {
            synchronized (MemberStore.class) {
                if (memberConfig == null) {
                    String json = AccountPreferences.getInstance().getString("member_config", "{}");
                    try {
                        memberConfig = GsonHolder.gson.fromJson(json, AbTestContainer.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Covers both a parse failure and JSON that Gson maps to null, so a non-null
                    // config is always returned.
                    if (memberConfig == null) {
                        memberConfig = new AbTestContainer(0);
                    }
                }
            }
        }
        return memberConfig;
    }

    /**
     * 获取 freeToken
     *
     * @return token值
     */
    public String getFreeToken() {
        return freeToken;
    }

    /**
     * 获取用户信息
     *
     * @return 用户信息
     */
    public UserBean getUser() {
        return member.user;
    }

    /**
     * 是否登录
     *
     * @return yes or no
     */
    public boolean isLoggedIn() {
        // An empty or missing user id counts as logged out, and so does the literal text "null".
        return getUser() != null
                && !TextUtils.isEmpty(getUser().getUserId())
                && !getUser().getUserId().equals("null");
    }

    /**
     * 保存会员信息
     *
     * @param value 会员信息
     */
    public void saveMember(MemberBean value) {
        // Ignored unless the member carries a non-empty token, so a token-less value never
        // replaces the stored member.
        if (value == null || value.tokenInfo == null || TextUtils.isEmpty(value.tokenInfo.getToken()))
            return;

        member = value;
        // Records the save time in epoch milliseconds before the member is persisted.
        member.updateTime = System.currentTimeMillis();

        // The member token becomes the active one in DeviceInfoHolder before the JSON is written.
        DeviceInfoHolder.instance.setToken(member.tokenInfo.getToken());
        AccountPreferences.getInstance().putString("member", GsonHolder.gson.toJson(member));
    }

    /**
     * 清除会员信息
     */
    public void clearMember() {
        // An empty member with an empty user keeps getUser non-null while isLoggedIn turns false.
        member = new MemberBean();
        member.user = new UserBean();

        memberConfig = new AbTestContainer(0);
        // Falls back to the free token, which is null if none was ever stored.
        DeviceInfoHolder.instance.setToken(freeToken);
        AccountPreferences.getInstance().remove("member");
        AccountPreferences.getInstance().remove("member_config");
    }

    /**
     * 获取会员信息
     *
     * @return 会员信息bean
     */
    public MemberBean getMember() {
        return member;
    }

    /**
     * 获取token 值
     *
     * @return token
     */
    public String getToken() {
        // Null when the member has no token info.
        if (member.tokenInfo == null) {
            return null;
        }
        return member.tokenInfo.getToken();
    }

    /**
     * 保存 token 值
     *
     * @param token token值
     */
    public void setToken(String token) {

        if (member == null) return;

        // Creates token info on demand; unlike saveMember, a null or empty token is accepted and
        // DeviceInfoHolder is not updated.
        if (member.tokenInfo == null) member.tokenInfo = new MemberTokenBean();
        member.tokenInfo.setToken(token);
        member.updateTime = System.currentTimeMillis();
        AccountPreferences.getInstance().putString("member", GsonHolder.gson.toJson(member));
    }

    /**
     * 保存会员配置信息
     *
     * @param config 配置信息
     */
    public void setMemberConfig(AbTestContainer config) {

        // Rejecting null keeps the cached config non-null for getMemberConfig.
        if (config == null) return;

        memberConfig = config;
        AccountPreferences.getInstance().putString("member_config", GsonHolder.gson.toJson(config));
    }

    /**
     * 保存 freeToken
     *
     * @param token token值
     */
    public void setFreeToken(String token) {

        freeToken = token;
        // While logged in, the member token stays active and the free token is only stored, for
        // clearMember to fall back on.
        if (!isLoggedIn()) {
            DeviceInfoHolder.instance.setToken(token);
        }
        AppPreferences.getInstance().putString(FREE_TOKEN_KEY, token);
    }

    /**
     * 保存用户信息
     *
     * @param user 用户信息
     */
    public void setUser(UserBean user) {
        // Only the user changes; the token info and update time stay as they were.
        if (user == null) return;
        member.user = user;
        AccountPreferences.getInstance().putString("member", GsonHolder.gson.toJson(member));
    }


}
