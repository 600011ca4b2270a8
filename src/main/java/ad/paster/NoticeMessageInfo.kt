package ad.paster

import com.google.gson.annotations.SerializedName

/**
 * @description 公告消息
 *
 * @property unReadMessagePollTime Int 轮询刷新未读消息内容(时间间隔单位：s 秒)
 */
data class NoticeMessageInfo(
    @SerializedName("unReadMessagePollTime") val unReadMessagePollTime: Int = 0
)
