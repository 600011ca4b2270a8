package ad.paster

import com.google.gson.annotations.SerializedName

/**
 * @description 详情问题
 *
 * @property sortType String 排序类型
 * @property sort Int 排序类型值
 * @property name String 名称
 * @property open Int 是否打开标签
 */
data class DetailQuestionBean(
    @SerializedName("name") var name: String,
    @SerializedName("open") var open: Int,
    @SerializedName("sort") var sort: Int,
    @SerializedName("sortType") var sortType: String
)
