package ad.paster

import com.google.gson.annotations.SerializedName

/**
 *
 * @description 导航栏配置
 * @property color String 颜色配置
 * @property bgImg String 背景图
 */
data class NavConfig(
    @SerializedName("color") val color: String = "",
    @SerializedName("bgImg") val bgImg: String = ""
)
