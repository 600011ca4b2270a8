/*
 * An ORMLite table row for a reward, kept unique by rewardId, which can be built from a
 * PORewardDetail, from a JSON object or from explicit values. Topic lists are flattened into one
 * string by StringUtils.join with "#" arguments. rewardFinishTime and status have no
 * @DatabaseField, so they are not stored as columns.
 */
package com.yixia.videoeditor.po.Reward;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.DontObs;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * <p/>
 * 描述：PORewardUpload
 */
@DatabaseTable
public class PORewardUpload implements DontObs, Serializable {
    @DatabaseField
    public String rewardDesc;
    @DatabaseField(unique = true)
    public String rewardId;
    @DatabaseField
    public String rewardPrice;
    @DatabaseField
    public String rewardUserIcon;
    @DatabaseField
    public String rewardUserNick;
    @DatabaseField
    public boolean rewardSinaV;
    @DatabaseField
    public int rewardOrgV;
    @DatabaseField
    public String suid;
    @DatabaseField
    public String topics;
    //判断悬赏是否结束
    public long rewardFinishTime;
    //判断悬赏是否过期,0:进行中    1:结束
    public int status;

    public PORewardUpload() {

    }

    /**
     * poRewardDetail must not be null, since its fields are read at once. rewardUserIcon,
     * rewardSinaV and rewardOrgV are not copied and keep their defaults.
     */
    public PORewardUpload(PORewardDetail poRewardDetail) {
        this.rewardId = poRewardDetail.srwid;
        this.rewardDesc = poRewardDetail.desc;

        this.rewardPrice = poRewardDetail.totalBonus;
        // Without raiser info the nickname becomes an empty string and suid stays null.
        this.rewardUserNick = poRewardDetail.raiserInfo != null ? poRewardDetail.raiserInfo.nick : "";
        // Gives 0 for display codes 1001 to 1003 and 1 for anything else. For example, 1101 gives
        // 1.
        this.status = poRewardDetail.isRewardActivities() ? 0 : 1;
        if (poRewardDetail != null && poRewardDetail.raiserInfo != null) {
            this.suid = poRewardDetail.raiserInfo.suid;
        }
        // An empty or null topic list leaves topics null rather than an empty string.
        if (poRewardDetail != null && poRewardDetail.topicinfo != null && poRewardDetail.topicinfo.size() > 0) {
            topics = StringUtils.join(poRewardDetail.topicinfo, "#", "#");
        }
    }

    public PORewardUpload(JSONObject data) {
        if (data != null) {
            this.rewardId = data.optString("srwid");
            this.rewardPrice = data.optString("price");
            this.rewardDesc = data.optString("title");

            // Without user_info, only id, price and title are set. finishTime is read from the
            // outer data object, but only inside this branch, so it also stays 0 when user_info is
            // missing.
            org.json.JSONObject userInfo = data.optJSONObject("user_info");
            if (userInfo != null) {
                this.rewardSinaV = userInfo.optBoolean("v");
                this.rewardOrgV = userInfo.optInt("org_v");
                this.rewardUserIcon = userInfo.optString("icon");
                this.rewardUserNick = userInfo.optString("nick");
                this.status = userInfo.optInt("status");
                this.suid = userInfo.optString("suid");
                this.rewardFinishTime = data.optLong("finishTime");
            }
        }
    }

    /**
     * Stores the values as given, while status and rewardFinishTime stay 0.
     */
    public PORewardUpload(String id, String desc, String userIcon, String nickName, boolean sinaV, int org_V, String price, String suid, ArrayList<String> topics) {
        this.rewardId = id;
        this.rewardDesc = desc;
        this.rewardUserIcon = userIcon;
        this.rewardUserNick = nickName;
        this.rewardSinaV = sinaV;
        this.rewardOrgV = org_V;
        this.rewardPrice = price;
        this.suid = suid;
        if (topics != null && topics.size() > 0) {
            this.topics = StringUtils.join(topics, "#", "#");
        }
    }
}
