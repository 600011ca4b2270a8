/*
 * Serializable holder of a video's reward details, all kept as strings.
 * POChannel.parseChannelRewardInfo fills each field through optString, so a missing key reads as
 * "".
 */
package com.yixia.videoeditor.po;

import java.io.Serializable;

public class POChannelRewardInfo implements DontObs, Serializable {

    private static final long serialVersionUID = 1L;

    public String channelId;
    public String rewardId;
    public String weight;
    public String channelStatus;
    public String price;
    public String createTime;
    public String lastModifyTime;
    public String srwid;
    public String totalBonus;
    public String videoSum;
    public String desc;
}
