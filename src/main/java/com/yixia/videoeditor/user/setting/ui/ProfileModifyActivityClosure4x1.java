package com.yixia.videoeditor.user.setting.ui;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.yixia.base.utils.StringUtils;
import com.yixia.bridge.account.AccountRouterApi;
import com.yixia.mpuser.R;
import com.yixia.videoeditor.base.common.helper.ActivityHelper;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.po.POUser;
import com.yixia.router.router.YxRouter;
import com.yixia.widget.toast.ToastUtils;

/**
 * After the profile was accepted, uploads the picked avatar (upload-icon.json); the cached user
 * then takes the saved values, and the new icon when the upload gave its address. An upload
 * that gave none says so. Then, as after a save without avatar, another app is told through the
 * account router, any other caller gets RESULT_OK and the screen closes.
 */
class ProfileModifyActivityClosure4x1 extends AsyncTask<Void, Void, String> {

    private final ProfileModifyActivityClosure4 closure;

    ProfileModifyActivityClosure4x1(ProfileModifyActivityClosure4 closure) {
        this.closure = closure;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            return ActivityHelper.uploadBitmap(BitmapFactory.decodeFile(closure.activity.avatarHelper.avatarFile.getPath()),
                    UserManager.getInstance().getToken(), "upload-icon.json");
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String iconUrl) {
        ProfileModifyActivity activity = closure.activity;
        if (activity.isFinishing()) {
            return;
        }
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        POUser user = UserManager.getInstance().getUser();
        user.setNick(closure.nick);
        user.setGender(closure.gender);
        user.setDesc(closure.desc);
        user.setArea(closure.area);
        user.setBirthday(closure.birthday);
        if (StringUtils.isNotEmpty(iconUrl)) {
            user.icon = iconUrl;
        }
        UserManager.getInstance().updateUser(user);
        activity.hideKeyboard();
        ToastUtils.show(activity.getString(StringUtils.isNotEmpty(iconUrl) ? R.string.operation_success : R.string.operation_error_ico));
        if (activity.isThirdParty) {
            new YxRouter().createRouterService(activity, AccountRouterApi.class).onProfileUpdated(true);
        } else {
            activity.setResult(-1);
            activity.finish();
        }
    }
}
