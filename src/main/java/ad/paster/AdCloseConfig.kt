/*
 * Holds the integer switches that close the feed banner, the after, center and front paster ads,
 * and the startup ad. Gson reads each one from the JSON key in its SerializedName. Each switch
 * defaults to 0 when left out of the constructor.
 */
package ad.paster

import com.google.gson.annotations.SerializedName

/**
 * 广告审核开关
 */
data class AdCloseConfig(
    /**
     * 视频列表banner广告关闭开关
     */
    @SerializedName("feed_banner_close")
    val feedBannerClose: Int = 0,

    /**
     * 片后广告关闭开关
     */
    @SerializedName("play_paster_ad_after_close")
    val playPasterAdAfterClose: Int = 0,

    /**
     * 中间贴片广告关闭开关
     */
    @SerializedName("play_paster_ad_center_close")
    val playPasterAdCenterClose: Int = 0,

    /**
     * 片前广告关闭开关
     */
    @SerializedName("play_paster_ad_front_close")
    val playPasterAdFrontClose: Int = 0,

    /**
     * 开屏广告关闭开关
     */
    @SerializedName("startup_ad_close")
    val startupAdClose: Int = 0,
) {
    /**
     * Labels each value by its JSON key rather than its Kotlin property name, so the output lines
     * up with the raw response.
     */
    override fun toString(): String {
        return "OneZhenShenHe(feed_banner_close=$feedBannerClose, play_paster_ad_after_close=$playPasterAdAfterClose, play_paster_ad_center_close=$playPasterAdCenterClose, play_paster_ad_front_close=$playPasterAdFrontClose, startup_ad_close=$startupAdClose)"
    }
}
