package ad.paster

import com.google.gson.annotations.SerializedName

/**
 *
 * @description 动态设置导航背景
 * @property type Int 1=使用静态数据背景；2：使用动态返回背景
 * @property config NavConfig?
 */
data class MPNavConfig(
    @SerializedName("type") val type: Int = 0,
    @SerializedName("config") val config: NavConfig? = null
)
