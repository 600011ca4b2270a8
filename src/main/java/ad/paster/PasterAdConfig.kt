/*
 * Holds the paster ad limits: the show interval, the watch count cap, the new-install delay and
 * the video length that enables ads. It also nests the after, center and front position configs,
 * all deserialized by Gson from the named keys.
 */
package ad.paster

import com.google.gson.annotations.SerializedName

/**
 * The four Int limits default to 0, but afterConfig, centerConfig and fontConfig have no default,
 * so building this in code requires all three.
 */
data class PasterAdConfig(
    /**
     * 广告显示间隔时间
     */
    @SerializedName("showIntervalTime")
    val showIntervalTime: Int = 0,
    /**
     * 广告观看次数上限
     */
    @SerializedName("watchCountLimit")
    val watchCountLimit: Int = 0,
    /**
     * 安装APP开启广告时间
     */
    @SerializedName("closeNewUserAdTime")
    val closeNewUserAdTime: Int = 0,
    /**
     * 开启广告的视频时长
     */
    @SerializedName("durationLimit")
    val durationLimit: Int = 0,
    @SerializedName("afterConfig")
    val afterConfig: PasterAfterConfig,
    @SerializedName("centerConfig")
    val centerConfig: PasterCenterConfig,
    @SerializedName("fontConfig")
    val fontConfig: PasterFontConfig
) {
    /**
     * Nested configs print through their own toString, so the output shows the whole tree on one
     * line.
     */
    override fun toString(): String {
        return "OneZhenAdPaster(showIntervalTime=$showIntervalTime, watchCountLimit=$watchCountLimit, closeNewUserAdTime=$closeNewUserAdTime, durationLimit=$durationLimit, afterConfig=$afterConfig, centerConfig=$centerConfig, fontConfig=$fontConfig)"
    }
}
