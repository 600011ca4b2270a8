package ad.paster

import com.google.gson.annotations.SerializedName

/**
 *
 * @description 动态设置主题风格图片
 * @property headNavConfig MPNavConfig?
 * @property bottomNavConfig MPNavConfig?
 */
data class MPThemeConfig(
    @SerializedName("headNavConfig") val headNavConfig: MPNavConfig? = null,
    @SerializedName("bottomNavConfig") val bottomNavConfig: MPNavConfig? = null
)
