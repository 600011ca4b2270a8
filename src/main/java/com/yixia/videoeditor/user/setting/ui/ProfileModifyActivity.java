package com.yixia.videoeditor.user.setting.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.yixia.base.net.call.ResultCallback;
import com.yixia.base.net.exception.ApiException;
import com.yixia.base.utils.StringUtils;
import com.yixia.bridge.account.AccountRouterApi;
import com.yixia.mpuser.R;
import com.yixia.router.router.YxRouter;
import com.yixia.videoeditor.base.common.helper.ActivityHelper;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.po.POUser;
import com.yixia.widget.toast.ToastUtils;

import java.io.File;

/**
 * The user module's profile editor, as far as its save callback ({@link ProfileSaveCallback})
 * reads it: whether the avatar changed and the picked file, the dialog shown while saving, whether
 * another app opened it (nothing in the tree sets that), and the keyboard it hides when done.
 */
public class ProfileModifyActivity extends Activity {

    /** The picked avatar. */
    public static class AvatarHelper {
        public File avatarFile;
    }

    boolean iconChanged;
    final AvatarHelper avatarHelper = new AvatarHelper();
    ProgressDialog progressDialog;
    boolean isThirdParty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.edit_profile));
    }

    void hideKeyboard() {
        View focus = getWindow().getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Callback for the profile save request; it keeps the submitted values so the cached user is
     * updated only after the server accepts them.
     */
    static class ProfileSaveCallback extends ResultCallback {
        final ProfileModifyActivity activity;
        final String nick;
        final int gender;
        final String desc;
        final String area;
        final String birthday;

        ProfileSaveCallback(ProfileModifyActivity activity, String nick, int gender, String desc, String area, String birthday) {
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
                    new AvatarUploadTask(this).execute(new Void[0]);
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
                    // open; other callers get RESULT_OK and the activity closes.
                    if (this.activity.isThirdParty) {
                        new YxRouter().createRouterService(this.activity, AccountRouterApi.class).onProfileUpdated(true);
                    } else {
                        this.activity.setResult(Activity.RESULT_OK);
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

        /**
         * After the profile was accepted, uploads the picked avatar (upload-icon.json); the cached user
         * then takes the saved values, and the new icon when the upload gave its address. An upload
         * that gave none says so. Then, as after a save without avatar, another app is told through the
         * account router, any other caller gets RESULT_OK and the screen closes.
         */
        static class AvatarUploadTask extends AsyncTask<Void, Void, String> {

            private final ProfileSaveCallback callback;

            AvatarUploadTask(ProfileSaveCallback callback) {
                this.callback = callback;
            }

            @Override
            protected String doInBackground(Void... params) {
                try {
                    return ActivityHelper.uploadBitmap(BitmapFactory.decodeFile(callback.activity.avatarHelper.avatarFile.getPath()),
                            UserManager.getInstance().getToken(), "upload-icon.json");
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String iconUrl) {
                ProfileModifyActivity activity = callback.activity;
                if (activity.isFinishing()) {
                    return;
                }
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                POUser user = UserManager.getInstance().getUser();
                user.setNick(callback.nick);
                user.setGender(callback.gender);
                user.setDesc(callback.desc);
                user.setArea(callback.area);
                user.setBirthday(callback.birthday);
                if (StringUtils.isNotEmpty(iconUrl)) {
                    user.icon = iconUrl;
                }
                UserManager.getInstance().updateUser(user);
                activity.hideKeyboard();
                ToastUtils.show(activity.getString(StringUtils.isNotEmpty(iconUrl) ? R.string.operation_success : R.string.operation_error_ico));
                if (activity.isThirdParty) {
                    new YxRouter().createRouterService(activity, AccountRouterApi.class).onProfileUpdated(true);
                } else {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }
        }
    }
}
