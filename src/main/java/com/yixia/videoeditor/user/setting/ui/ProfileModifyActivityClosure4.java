package com.yixia.videoeditor.user.setting.ui;

import android.util.Log;

import com.yixia.base.net.call.ResultCallback;
import com.yixia.base.net.exception.ApiException;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.base.utils.StringUtils;
import com.yixia.bridge.account.AccountRouterApi;
import com.yixia.mpuser.R;
import com.yixia.router.router.YxRouter;
import com.yixia.widget.toast.ToastUtils;

/**
 * Callback for the profile save request; it keeps the submitted values so the cached user is
 * updated only after the server accepts them.
 */
class ProfileModifyActivityClosure4 extends ResultCallback {
    final ProfileModifyActivity activity;
    final String nick;
    final int gender;
    final String desc;
    final String area;
    final String birthday;

    ProfileModifyActivityClosure4(ProfileModifyActivity activity, String nick, int gender, String desc, String area, String birthday) {
        this.activity = activity;
        this.nick = nick;
        this.gender = gender;
        this.desc = desc;
        this.area = area;
        this.birthday = birthday;
    }

    @Override
    public void onComplete(Object userResult) throws Exception {
        // The result is cast to String, so the request must deliver a String or this throws
        // ClassCastException.
        onProfileSaved((String) userResult);
    }

    public void onProfileSaved(String userResult) throws Exception {
        // A finishing activity gets no toast, dialog change or cached-user update.
        if (!this.activity.isFinishing()) {
            Log.e("MM", "修改用户信息成功");
            // The avatar path is taken only when the icon changed and the file has a non-empty
            // path; otherwise the plain profile path runs.
            if (this.activity.iconChanged && this.activity.avatarHelper.avatarFile != null && StringUtils.isNotEmpty(this.activity.avatarHelper.avatarFile.getPath())) {
                Log.e("MM", "修改了头像，并且可以上传头像");
                // the avatar is uploaded separately before the local profile is updated
                new ProfileModifyActivityClosure4x1(this).execute(new Void[0]);
            } else if (!this.activity.isFinishing()) {
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.dismiss();
                }
                // The cached user is changed field by field and then saved with updateUser, so
                // setters alone do not persist.
                UserManager.getInstance().getUser().setNick(this.nick);
                UserManager.getInstance().getUser().setGender(this.gender);
                UserManager.getInstance().getUser().setDesc(this.desc);
                UserManager.getInstance().getUser().setArea(this.area);
                UserManager.getInstance().getUser().setBirthday(this.birthday);
                UserManager.getInstance().updateUser(UserManager.getInstance().getUser());
                this.activity.hideKeyboard();
                ToastUtils.show(this.activity.getString(R.string.operation_success));
                // Third-party callers are told through the account router and the activity stays
                // open; other callers get result -1 and the activity closes.
                if (this.activity.isThirdParty) {
                    new YxRouter().createRouterService(this.activity, AccountRouterApi.class).onProfileUpdated(true);
                } else {
                    // -1 is the value of Activity.RESULT_OK.
                    this.activity.setResult(-1);
                    this.activity.finish();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.show();
        }
    }

    @Override
    public void onFailed(Throwable throwable) {
        super.onFailed(throwable);
        if (!this.activity.isFinishing()) {
            if (this.activity.progressDialog != null) {
                this.activity.progressDialog.dismiss();
            }
            // Server errors show the message from ApiException; any other failure shows the
            // generic error string.
            if (throwable instanceof ApiException) {
                ToastUtils.show(((ApiException) throwable).getMsg());
            } else {
                ToastUtils.show(this.activity.getString(R.string.operation_error));
            }
        }
    }

    @Override
    public void onCancel() {
        super.onCancel();
        // Cancelling only closes the dialog and shows no message.
        if (!this.activity.isFinishing() && this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
    }

}
