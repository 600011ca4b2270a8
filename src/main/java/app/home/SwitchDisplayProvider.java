/*
 * Decides which action buttons appear for a piece of media; most answers are fixed constants.
 * isDisplayAllowed and isRestrictedMedia read SwitchInfo flags, checking the media's own switch
 * first and then its author's.
 */
package app.home;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.yixia.module.common.bean.ContentMediaBean;
import com.yixia.module.common.bean.MediaInfoBean;
import com.yixia.module.common.bean.SwitchInfo;
import com.yixia.module.common.bean.UserBean;
import com.yixia.module.remote.ButtonDisplayProvider;

import org.jetbrains.annotations.Nullable;

@Route(path = "/home/switch")
public final class SwitchDisplayProvider implements ButtonDisplayProvider {

    @Override
    public boolean isDisplayAllowed(@Nullable ContentMediaBean contentMediaBean) {
        // displayFlag 3 on either the media or its author hides the item; for example, a media
        // flag of 0 with an author flag of 3 gives false. A null bean, user or switch counts as
        // allowed.
        if (contentMediaBean != null) {
            SwitchInfo videoSwitch = contentMediaBean.getSwitchInfo();
            if (videoSwitch != null && videoSwitch.displayFlag == 3) {
                return false;
            }
            UserBean userInfo = contentMediaBean.getUser();
            if (userInfo != null) {
                SwitchInfo userSwitch = userInfo.getSwitchInfo();
                if (userSwitch != null && userSwitch.displayFlag == 3) {
                    return false;
                }
            }
        }
        return true;
    }


    @Override
    public boolean showShareButton() {
        return true;
    }

    @Override
    public boolean showLiveButton() {
        return false;
    }

    @Override
    public boolean showRewardButton() {
        return false;
    }

    @Override
    public boolean showCommentButton(@Nullable ContentMediaBean contentMediaBean) {
        return true;
    }

    @Override
    public boolean showGiftButton() {
        return false;
    }

    @Override
    public boolean showReportButton() {
        return true;
    }

    @Override
    public boolean showShopButton() {
        return false;
    }

    @Override
    public boolean showDownloadButton() {
        return false;
    }

    @Override
    public boolean showLikeButton(@Nullable ContentMediaBean contentMediaBean) {
        return true;
    }

    @Override
    public boolean isRestrictedMedia(@Nullable ContentMediaBean contentMediaBean) {
        // restrictFlag 2 on the media or its author exempts it, returning false before the media
        // type is examined.
        if (contentMediaBean != null) {
            SwitchInfo videoSwitch = contentMediaBean.getSwitchInfo();
            if (videoSwitch != null && videoSwitch.restrictFlag == 2) {
                return false;
            }
            UserBean userInfo = contentMediaBean.getUser();
            if (userInfo != null) {
                SwitchInfo userSwitch = userInfo.getSwitchInfo();
                if (userSwitch != null && userSwitch.restrictFlag == 2) {
                    return false;
                }
            }
        }

        // Otherwise, the media is restricted only when its type is 2: restrictFlag 0 with type 2
        // gives true, type 1 gives false, and a null mediaInfo gives false.
        if (contentMediaBean != null) {
            MediaInfoBean mediaInfo = contentMediaBean.getMediaInfo();
            return mediaInfo != null && mediaInfo.getMediaType() == 2;
        }

        return false;
    }


    @Override
    public void init(@Nullable Context context) {

    }
}
