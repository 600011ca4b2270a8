package app.share3;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.paster.AboutConfig;
import app.store.MemberStore;
import app.store.RemoteConfigStore;
import com.yixia.module.common.bean.CoverBean;
import com.yixia.module.common.bean.ContentMediaBean;
import com.yixia.module.common.bean.MediaInfoBean;
import com.yixia.module.common.bean.ShareBean;
import com.yixia.module.common.bean.UserBean;

/** A share's text and link, from the remote templates or the built-in ones. */
@RunWith(RobolectricTestRunner.class)
public class ShareMessageBuilderTest {

    @After
    public void tearDown() {
        RemoteConfigStore.config = null;
        MemberStore.freeToken = null;
    }

    private static ContentMediaBean video() {
        ContentMediaBean bean = new ContentMediaBean();
        bean.mediaId = "m1";
        bean.shareId = "s1";
        bean.mediaInfo = new MediaInfoBean();
        bean.mediaInfo.title = "湖边的早晨";
        bean.mediaInfo.description = "晨雾";
        return bean;
    }

    @Test
    public void videoShareFillsTheRemoteTemplate() {
        AboutConfig config = new AboutConfig();
        ShareBean template = new ShareBean();
        template.title = "看${title}";
        template.description = "${summary}真美";
        template.link = "https://s.example/${module}/${id}?s=${sid}";
        config.setMediaShareInfo(template);
        RemoteConfigStore.config = config;

        ShareBean share = new ShareMessageBuilder().buildVideoShare(video());
        assertEquals("看湖边的早晨", share.title);
        assertEquals("晨雾真美", share.description);
        assertEquals("https://s.example/media/s1?s=s1", share.link);
    }

    /** Without templates: the built-in link, the title falls back, the sharing user is the free token. */
    @Test
    public void withoutTemplatesTheBuiltInFormsApply() {
        RemoteConfigStore.config = new AboutConfig();
        UserBean user = new UserBean();
        user.userId = "u7";
        user.nickName = "青禾";
        ShareBean userShare = new ShareMessageBuilder().buildUserShare(user);
        assertEquals("星光视频-超超超超好看！", userShare.title);
        assertEquals(null, userShare.link);

        ContentMediaBean bean = video();
        bean.user = user;
        bean.cover = new CoverBean();
        MemberStore.freeToken = "ft1";
        ShareBean share = new ShareMessageBuilder().buildVideoShareWithDefaults(bean);
        assertEquals("湖边的早晨", share.title);
        assertEquals("http://share.clip-site.example/channel/share?id=u7&uid=u7&shareuid=ft1&p=${p}", share.link);
    }
}
