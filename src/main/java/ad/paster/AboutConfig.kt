/*
 * Models a configuration payload as one flat Gson-mapped object. Each constructor property binds
 * one JSON key, and most sections are optional nested beans or lists. Callers deserialize the
 * whole payload at once and then read only the sections they need. No state is shared and no call
 * order is required beyond that.
 */
package ad.paster

import com.google.gson.annotations.SerializedName
import com.yixia.module.common.bean.ShareBean
import com.yixia.module.common.bean.ShareInfoBean

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor that Gson can
 * use. Keys absent from the JSON therefore stay at null, an empty SubtitleInfo, a FileRecord built
 * from 0, or an empty string. Dotted keys such as video.switch match literal field names, not
 * paths into nested objects. The report list also reads answerReportReason when that key appears
 * instead. authenticationSwitch binds to the key authenticationSwich, so the key text, not the
 * property name, must match the payload.
 */
open class AboutConfig(
    @SerializedName("protocolInfo")
    var protocolInfo: RemoteProtocolBean? = null,
    @SerializedName(value = "reportReason.list", alternate = ["answerReportReason"])
    var reportReasonList: List<NamedText>? = null,
    @SerializedName("reportReason.user")
    var userReasons: List<NamedText>? = null,
    @SerializedName("reportReason.comment")
    var commentReasons: List<NamedText>? = null,
    @SerializedName("userShareInfo")
    var userShareInfo: ShareBean? = null,
    @SerializedName("mediaShareInfo")
    var mediaShareInfo: ShareBean? = null,
    @SerializedName("topicShareInfo")
    var topicShareInfo: ShareBean? = null,
    @SerializedName("video.switch")
    var videoSwitch: DownloadCacheConfig? = null,
    @SerializedName("shareInfo")
    var shareInfo: ShareInfoBean? = null,
    @SerializedName("user.video")
    var userVideo: TimeLimitConfig? = null,
    @SerializedName("powerUser.video")
    var powerUserVideo: TimeLimitConfig? = null,
    @SerializedName("subtitleInfo")
    var subtitleInfo: SubtitleInfo = SubtitleInfo(),
    @SerializedName("meisheLicense")
    var meisheLicense: FileRecord = FileRecord(0),
    @SerializedName("detailList")
    var detailList: DetailListBean? = null,
    @SerializedName("searchKeywords")
    var searchKeywords: SearchKeyWords? = null,
    @SerializedName("miaopaiSetting")
    var miaopaiSetting: WalletSwitch? = null,
    @SerializedName("help.wx.info")
    var helpWxInfo: HelpWx? = null,
    @SerializedName("youguo.interest")
    var youguoInterest: Interest? = null,
    @SerializedName("about.us")
    var aboutUs: AboutInfo? = null,
    @SerializedName("aboutAuthority")
    val aboutAuthority: String = "",
    @SerializedName("aboutCooperationEmail")
    val aboutCooperationEmail: String = "",
    @SerializedName("aboutInfringement")
    val aboutInfringement: String = "",
    @SerializedName("aboutRecommendation")
    val aboutRecommendation: String = "",
    @SerializedName("authenticationSwich")
    val authenticationSwitch: AuthenticationSwitch? = null,
    @SerializedName("noticeMessageInfo")
    val noticeMessageInfo: NoticeMessageInfo? = null,
    @SerializedName("creationInfo")
    val creationInfo: CreationInfo? = null,
    @SerializedName("onezhen.shenhe")
    val onezhenShenhe: AdCloseConfig? = null,
    @SerializedName("onezhen.ad.paster")
    val onezhenAdPaster: PasterAdConfig? = null,
    @SerializedName("onezhen.ad.welcome")
    val onezhenAdWelcome: AdWelcome? = null,
    @SerializedName("mp.navThemeConfig")
    val navThemeConfig: MPThemeConfig? = null
)
