package ad.paster

import com.google.gson.annotations.SerializedName

/**
 * @description 帮助与会
 * @property id String?wx id
 * @property qrcode String?wx二维码
 */
data class HelpWx(
    @SerializedName("wvId") val id: String?,

    @SerializedName("wvCodeCover") val qrcode: String?
)
