/*
 * Turns a media item or a user profile into a ShareBean by filling the remote share templates from
 * SettingsHub's config. Templates carry ${...} placeholders that are filled by plain string
 * replacement, so an unmatched placeholder stays in the text. The first pair of builders tolerates
 * null beans and fields and uses a short default link format. The WithDefaults pair reads fields
 * directly and adds the sharing user's id, or an anonymous token, to the link. Each builder ends
 * by substituting a fixed title when none was produced.
 */
package app.share3

import android.text.TextUtils
import app.store.SettingsHub
import com.yixia.module.common.bean.ContentMediaBean
import com.yixia.module.common.bean.ShareBean
import com.yixia.module.common.bean.UserBean

class ShareMessageBuilder {

    fun buildVideoShare(bean: ContentMediaBean?): ShareBean {
        val message = ShareBean()
        // A null bean yields an empty ShareBean rather than null, and no default title is set.
        if (bean == null) return message
        val settings = SettingsHub.getRemoteConfigStore().config.mediaShareInfo
        message.image = bean.cover?.url
        // Without mediaInfo or a remote template, title and description stay null, and the fixed
        // title below applies.
        bean.mediaInfo?.let { videoInfoBean ->
            message.title = settings?.title?.replace("${'$'}{title}", videoInfoBean.title)
            message.description =
                settings?.description?.replace("${'$'}{summary}", videoInfoBean.description)
        }
        bean.shareId?.let { shareId ->
            val link = settings?.link ?: "https://n.video-share.example/v2/${'$'}{module}/${'$'}{id}"
            val module = link.replace("${'$'}{module}", "media")
            message.link = module.replace("${'$'}{id}", shareId).replace("${'$'}{sid}", shareId)
        }
        // Fills in the fixed title when the template was missing or the replacement produced an
        // empty string.
        if (message.title == null || message.title.isEmpty()) {
            message.title = "星光视频-超超超超好看！"
        }
        return message
    }

    fun buildUserShare(bean: UserBean?): ShareBean {
        val message = ShareBean()
        if (bean == null) return message
        val settings = SettingsHub.getRemoteConfigStore().config.userShareInfo
        message.image = bean.avatar?.url
        bean.nickName?.let { nickname ->
            message.title = settings?.title?.replace("${'$'}{nickName}", nickname)
        }
        // The description is taken straight from the template and is null when no remote user
        // share config exists.
        message.description = settings?.description
        bean.shareId?.let { id ->
            val link = settings?.link ?: "https://n.video-share.example/v2/${'$'}{module}/${'$'}{id}"
            // Same substitution as for media, with module personal.
            val module = link.replace("${'$'}{module}", "personal")
            message.link = module.replace("${'$'}{id}", id).replace("${'$'}{sid}", id)
        }
        if (message.title == null || message.title.isEmpty()) {
            message.title = "星光视频-超超超超好看！"
        }
        return message
    }


    /**
     * Unlike buildVideoShare, this dereferences cover, mediaInfo and the remote template fields
     * directly, so the bean must carry them; an empty template falls back to the raw video title
     * and description.
     */
    fun buildVideoShareWithDefaults(videoBean: ContentMediaBean): ShareBean? {
        val videoShare = SettingsHub.getRemoteConfigStore().config.mediaShareInfo

        // May be null and is checked below; it only supplies the shareuid value.
        val userInfo = SettingsHub.memberStore.getUser()
        val message = ShareBean()

        message.image = videoBean.cover.url

        if (videoShare != null && !TextUtils.isEmpty(videoShare.title)) {
            message.title = videoShare.title.replace("${'$'}{title}", videoBean.mediaInfo.title)
        } else {
            message.title = videoBean.mediaInfo.title
        }

        if (videoShare != null && !TextUtils.isEmpty(videoShare.description)) {
            message.description =
                videoShare.description.replace("${'$'}{summary}", videoBean.mediaInfo.description)
        } else {
            message.description = videoBean.mediaInfo.description
        }
        // No link is built without a shareId, yet shareId itself never enters the link. ${id}
        // receives mediaId, and ${uid} receives the author's id, or an empty string when the media
        // has no user.
        if (!TextUtils.isEmpty(videoBean.shareId)) {
            var link: String =
                "http://share.clip-site.example/${'$'}{module}/share?id=${'$'}{uid}&uid=${'$'}{uid}&shareuid=${'$'}{shareuid}&p=${'$'}{p}"
            if (videoShare != null && !TextUtils.isEmpty(videoShare.link)) {
                link = videoShare.link
            }
            link = link.replace("${'$'}{module}", "channel").replace("${'$'}{id}", videoBean.mediaId)
            val uid = if (videoBean.user != null) videoBean.user.userId else ""
            link = link.replace("${'$'}{uid}", uid)
            // the sharing user falls back to the anonymous token when nobody is logged in
            val shareuid = if (userInfo != null && !TextUtils.isEmpty(userInfo.userId)) {
                userInfo.userId
            } else {
                SettingsHub.memberStore.getFreeToken()
            }
            link = link.replace("${'$'}{shareuid}", shareuid)
            message.link = link
        }
        if (TextUtils.isEmpty(message.title)) {
            message.title = "云朵视频-超超超超好看！"
        }
        return message
    }

    /**
     * Follows the video version but uses module user and fills both ${id} and ${uid} with the
     * profile's own userId. The description becomes an empty string instead of null when no
     * template exists.
     */
    fun buildUserShareWithDefaults(userBean: UserBean): ShareBean? {
        val userShare = SettingsHub.getRemoteConfigStore().config.userShareInfo
        val userInfo = SettingsHub.memberStore.getUser()
        val message = ShareBean()
        message.image = userBean.avatar.url
        if (userShare != null && !TextUtils.isEmpty(userShare.title)) {
            message.title = userShare.title.replace("${'$'}{nickName}", userBean.nickName)
        } else {
            message.title = userBean.nickName
        }
        message.description = if (userShare != null) userShare.description else ""
        if (!TextUtils.isEmpty(userBean.shareId)) {
            var link: String =
                "http://share.clip-site.example/${'$'}{module}/share?id=${'$'}{uid}&uid=${'$'}{uid}&shareuid=${'$'}{shareuid}&p=${'$'}{p}"
            if (userShare != null && !TextUtils.isEmpty(userShare.link)) {
                link = userShare.link
            }
            link = link.replace("${'$'}{module}", "user")
            link = link.replace("${'$'}{id}", userBean.userId)
            link = link.replace("${'$'}{uid}", userBean.userId)
            val shareuid = if (userInfo != null && !TextUtils.isEmpty(userInfo.userId)) {
                userInfo.userId
            } else {
                SettingsHub.memberStore.getFreeToken()
            }
            link = link.replace("${'$'}{shareuid}", shareuid)
            message.link = link
        }
        if (TextUtils.isEmpty(message.title)) {
            message.title = "云朵视频-超超超超好看！"
        }
        return message
    }

}
