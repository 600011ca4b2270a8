package ad.paster

import com.google.gson.annotations.SerializedName

/**
 *
 * @description 点击x展示 详情列表实体
 * @property question List<DetailQuestion> 问题标签
 * @property tag List<DetailQuestion> 标签
 */
data class DetailListBean(
    @SerializedName("question") val question: List<DetailQuestionBean>,
    @SerializedName("tag") val tag: List<DetailQuestionBean>
)
