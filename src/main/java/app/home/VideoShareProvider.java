package app.home;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.bean.MediaInfoBean;
import com.yixia.module.common.bean.ShareBean;

import app.store.SettingsHub;

/**
 * What a video's share buttons send, built as the topic share is (sharedialog.TopicUserFragment):
 * the remote media share title with ${title} as the video's title, its cover, its description and
 * the share page of its share id (the media id when it has none).
 */
@Route(path = "/home/action/share")
public class VideoShareProvider implements com.yixia.module.remote.VideoShareProvider {

    public static final String DEFAULT_TITLE = "我在示例App看视频，点击查看更多短视频>>";

    @Override
    public ShareBean toShareBean(ContentMediaVideoBean media) {
        ShareBean remoteShare = SettingsHub.getRemoteConfigStore().getConfig().getMediaShareInfo();
        MediaInfoBean info = media.getMediaInfo();
        String title = info == null || info.getTitle() == null ? "" : info.getTitle();
        ShareBean shareBean = new ShareBean();
        shareBean.image = media.getCover() == null ? null : media.getCover().getUrl();
        shareBean.title = remoteShare != null && remoteShare.getTitle() != null
                ? remoteShare.getTitle().replace("${title}", title) : DEFAULT_TITLE;
        shareBean.description = info == null ? null : info.getDescription();
        String id = TextUtils.isEmpty(media.shareId) ? media.mediaId : media.shareId;
        if (!TextUtils.isEmpty(id)) {
            shareBean.link = "https://n.share.example/v2/${module}/${id}".replace("${module}", "media").replace("${id}", id);
        }
        if (TextUtils.isEmpty(shareBean.title)) {
            shareBean.title = DEFAULT_TITLE;
        }
        return shareBean;
    }

    @Override
    public void init(Context context) {
    }
}
