/*
 * Gates user actions behind kid-mode and login checks. Following, collecting, downloading and
 * comments go through checkAccess, while likes, blocking and sharing are refused outright.
 * checkAccess tests kid mode first, showing a toast, and then login, opening the login route; it
 * returns true only when neither check stops it.
 */
package app.home;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.yixia.module.common.bean.ContentMediaBean;
import com.yixia.module.common.bean.UserBean;
import com.yixia.module.remote.ButtonClickProvider;

import app.store.SettingsHub;

import com.yixia.widget.toast.ToastUtils;

@Route(path = "/home/action/allowed", name = "测试关注服务")
public class AllowedActionProvider implements ButtonClickProvider {

    /**
     * Set by init and passed to the kid-mode toasts, so it must be assigned before any check runs.
     */
    public Context context;

    /**
     * Order matters: with a kid-mode password set, the user gets the toast and is not sent to
     * login even when signed out.
     */
    public final boolean checkAccess() {
        // 1. 首先检查是否开启青少年模式
        if (SettingsHub.getKidModeStore().hasPassword()) {
            ToastUtils.show(context, "青少年模式，暂不支持此功能");
            return false;
        }

        // 2. 然后检查用户是否已登录
        if (!SettingsHub.getMemberStore().isLoggedIn()) {
            ARouter.getInstance().build("/user/login").navigation();
            return false;
        }
        return true;
    }

    @Override
    public boolean isLoginRequired() {
        // 检查用户是否已登录
        if (!SettingsHub.getMemberStore().isLoggedIn()) {
            ARouter.getInstance().build("/user/login").navigation();
            return false;
        }
        return true;
    }


    @Override
    public boolean canFollowUser(@Nullable UserBean userBean) {
        return checkAccess();
    }

    @Override
    public boolean canLikeMedia(@Nullable ContentMediaBean contentMediaBean) {
        return false;
    }

    @Override
    public boolean canCollectMedia(@Nullable ContentMediaBean contentMediaBean) {
        return checkAccess();
    }

    @Override
    public boolean canDownloadMedia() {
        return checkAccess();
    }

    @Override
    public boolean shouldShowComment(@Nullable ContentMediaBean contentMediaBean) {
        return checkAccess();
    }

    @Override
    public boolean canBlockUser(@Nullable UserBean userBean) {
        return false;
    }

    @Override
    public boolean shouldShowShare(@Nullable ContentMediaBean contentMediaBean) {
        return false;
    }


    /**
     * Unlike the can* methods, true here means kid mode stopped the click and the toast was shown;
     * false means kid mode is off.
     */
    @Override
    public boolean isClickEnabled() {
        if (SettingsHub.getKidModeStore().hasPassword()) {
            ToastUtils.show(context, "青少年模式，暂不支持此功能");
            return true;
        }
        return false;
    }


    @Override
    public void init(Context context) {
        this.context = context;
    }
}
