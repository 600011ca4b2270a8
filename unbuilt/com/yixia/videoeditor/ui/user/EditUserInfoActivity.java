/*
 * Edits the logged-in user's profile: avatar, nickname, account id, summary, gender, birthday,
 * phone binding and real-name verification. initData copies the member store's UserBean into the
 * views. The text watchers and the pickers then write changes back into that same bean. Saving
 * validates the nickname and account. It uploads the avatar first when avatarUri is set, and only
 * submits the profile once a non-empty URL comes back; otherwise it submits directly. A successful
 * submit stores the returned user, posts UserInfoChangedEvent and finishes with RESULT_OK.
 * beforeInit also starts a profile request that fills in the bound phone and the verification
 * label.
 */
package com.yixia.videoeditor.ui.user;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.module.common.bean.UserBean;
import com.yixia.module.common.core.BaseMvcActivity;
import com.yixia.module.common.ui.view.SubmitButton;
import com.yixia.videoeditor.R;

import app.user.model.UserInfoChangedEvent;
import app.user.model.UserProfile;

import userapi.UpdateUserRequest;
import userapi.UserSpaceRequest;

import model.ApiResult;

import i5.AppExecutors;
import i5.TimeFormatter;

import ii.Schedulers;

import io.reactivex.rxjava3.internal.functions.Functions;

import j5.ToastUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import jd.ActionSheetDialog;
import jd.CustomDialog;
import jd.DialogText;

import p4.DownloadProgressCallback;
import app.network.RequestCallback;
import app.network.DownloadResult;

import app.http.UploadRequest;

import app.store.SettingsHub;

import org.greenrobot.eventbus.EventBus;

public class EditUserInfoActivity extends BaseMvcActivity implements View.OnClickListener {

    /**
     * Request codes for permission and activity results: 5 is used for the camera/storage
     * permission request, 6 for the change-phone verification screen, and 7 for the bind-phone
     * screen.
     */
    public static final int REQUEST_CODE_4 = 4;
    public static final int REQUEST_CODE_5 = 5;

    public static final int REQUEST_CODE_6 = 6;
    public static final int REQUEST_CODE_7 = 7;

    public SubmitButton saveButton;
    public UserBean user;


    /**
     * When non-null at save time, the file at this path is uploaded before the profile is
     * submitted.
     */
    public Uri avatarUri;
    /**
     * URL returned by the avatar upload; it is sent as "avatar" only when non-empty.
     */
    public String avatarUrl;

    public SimpleDraweeView avatarView;

    public EditText nameEdit;
    public EditText signEdit;

    public TextView genderText;
    public TextView birthdayText;
    public TextView bindPhoneText;
    public TextView registerTimeText;
    public EditText openIdEdit;
    public TextView openIdText;
    public String openIdTitle;

    public TextView verifyText;
    /**
     * Set to true by a profile with auth status 1 or by result code 1009. While true, tapping the
     * verify label does nothing.
     */
    public boolean verified;//认证状态
    /**
     * Phone number from the profile request; shown in the change-phone dialog and passed on to the
     * verification screen.
     */
    public String oldPhone;//已绑定的手机号

    /**
     * show bithday picker
     */
    private void showBirthdayPicker() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        int year = calendar.get(Calendar.YEAR);
        mf.DatePickerDialog.Builder builder = new mf.DatePickerDialog.Builder<>(this);
        builder.title = "出生日期";
        // The picker spans 100 years either side of the current year.
        builder.startYear = year - 100;
        builder.endYear = year + 100;

        // A birthday of 0 means unset, so the picker starts on January 1 of the year 18 years
        // before now. Otherwise it shows the stored date, with Calendar's 0-based month shifted to
        // the picker's 1-based month.
        if (user.getBirthday() == 0) {
            builder.setDate(year - 18, 1, 1);
        } else {
            calendar.setTime(new Date(user.getBirthday()));
            builder.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
        }
        builder.cancelable = true;
        builder.onDateSetListener = this::onBirthdaySet;
        builder.create().show();
    }

    /**
     * show gender picker
     */
    private void showGenderPicker() {
        ActionSheetDialog.Builder builder = new ActionSheetDialog.Builder(this);
        builder.cancelText = new jd.DialogText("取消");
        builder.items = new jd.DialogText[]{
                new DialogText("男"),
                new DialogText("女"),
                new DialogText("保密")
        };
        builder.onItemClickListener = this::onGenderSelected;
        builder.create().show();
    }

    private boolean validateInput() {
        String nick = nameEdit.getText().toString();
        String openId = openIdEdit.getText().toString();

        if (TextUtils.isEmpty(nick)) {
            ToastUtils.show(this, "请填写昵称");
            return false;
        }

        if (TextUtils.isEmpty(openId)) {
            ToastUtils.show(this, "请填写秒拍号");
            return false;
        }

        // Lengths are counted in bytes of the platform default charset (UTF-8 on Android), not
        // characters. So "abcdefg" (7 bytes) is rejected, while four CJK characters (12 bytes)
        // pass.
        int nameLength = nick.getBytes().length;
        int openIdLength = openId.getBytes().length;
        if (nameLength < 8) {
            ToastUtils.show(this, "不少于8个字符");
            return false;
        }

        if (openIdLength < 8) {
            ToastUtils.show(this, "不少于8个字符");
            return false;
        }
        // The bean is updated only after both checks pass.
        user.setNickName(nick);
        user.setAccount(openId);
        return true;
    }

    private void onBirthdaySet(mf.DatePickerDialog datePicker, int y, int mon, int d) {
        datePicker.dismiss();
        birthdayText.setText(String.format(Locale.CHINA, "%d-%d-%d", y, mon, d));

        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // The picker's month is 1-based, so it is converted back to Calendar's 0-based month. The
        // hour and minute fields keep the current time of day, which ends up in the stored millis.
        calendar.set(y, mon - 1, d);
        user.setBirthday(calendar.getTimeInMillis());
    }

    private void onGenderSelected(DialogInterface dialog, int which) {

        // -1 means no item was chosen. Item indexes 0, 1 and 2 become sex codes 1, 2 and 3, and 3
        // falls to the default label.
        if (which != -1) {
            user.setSex(which + 1);
            switch (user.getSex()) {
                case 1:
                    genderText.setText(getResources().getText(R.string.user_sdk_sex_male));
                    break;
                case 2:
                    genderText.setText(getResources().getText(R.string.user_sdk_sex_fmale));
                    break;
                default:
                    genderText.setText(getResources().getText(R.string.user_sdk_sex_secret));
                    break;
            }
        }
    }

    private void onVerifyClick(View v) {
        if (!verified) {
            // Launched for a result with request code 2000; a verified result comes back as result
            // code 1009 in onActivityResult.
            v3.Router.getInstance().build("/home/real/verify").navigation(this.activity,2000);
        }

    }

    private void onChangePhoneConfirmed(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // Carries the current phone number to the verification screen under request code 6.
        v3.Router.getInstance().build("/user/verify").withString("oldPhone",oldPhone).navigation(this,REQUEST_CODE_6);
    }

    private void onAvatarUploaded(DownloadResult<ApiResult<String>> result) throws Throwable {
        // The response body's data is the uploaded avatar URL. An empty value ends the save with a
        // toast; otherwise the profile submit follows, and it includes the URL.
        avatarUrl = result.getBody().getData();
        if (TextUtils.isEmpty(avatarUrl)) {
            saveButton.stopLoading();
            ToastUtils.show(this, "上传头像失败");
        } else {
            submitUserInfo();
        }

    }

    private void onAvatarUploadFailed(Throwable throwable) throws Throwable {
        ToastUtils.show(this, throwable.toString());
    }

    private void submitUserInfo() {
        // 提交个人信息
        HashMap<String, String> params = new HashMap<>();
        params.put("birthday", String.valueOf(user.getBirthday()));
        params.put("nickName", user.getNickName());
        params.put("sex", String.valueOf(user.getSex()));
        params.put("summary", user.getSummary());
        params.put("account", openIdEdit.getText().toString());
        if (!TextUtils.isEmpty(avatarUrl)) {
            params.put("avatar", String.valueOf(avatarUrl));
        }
        if (params.isEmpty()) {
            if (saveButton.isLoading()) {
                saveButton.stopLoading();
            }
            ToastUtils.show(this, "您未修改任何信息");
            return;
        }
        // The save button stays in its loading state until onComplete stops it.
        saveButton.startLoading();
        UpdateUserRequest request = new UpdateUserRequest(0);
        request.addParams(params);
        disposables.add(p4.ApiClient.execute(request, new RequestCallback<UserBean>() {
            @Override
            public void onWillComplete(int code) {

            }

            @Override
            public void onSuccess(UserBean response) {
                // The server's returned user replaces the stored one before the change event is
                // posted, so listeners read the new data.
                SettingsHub.getMemberStore().setUser(response);
                ToastUtils.show(EditUserInfoActivity.this.getApplicationContext(), "修改成功");
                EventBus.getDefault().post(new UserInfoChangedEvent(0));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onComplete(int code) {
                saveButton.stopLoading();
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.show(getApplicationContext(), msg);
            }
        }));
    }

    private void requestCameraAndStoragePermissions() {
        // Asks for both permissions together if either one is missing; the result arrives under
        // REQUEST_CODE_5.
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_CODE_5);
        }
    }

    private void showChangePhoneDialog() {
        CustomDialog.Builder customDialogBuilder = new CustomDialog.Builder(this);
        customDialogBuilder.title = new DialogText("更换已绑定的手机号？");
        customDialogBuilder.message = new DialogText(String.format("当前绑定的手机号为 %s", oldPhone));
        customDialogBuilder.negativeText = new DialogText("取消");
        customDialogBuilder.positiveText = new DialogText("更换");
        // Confirming opens the phone verification screen through onChangePhoneConfirmed.
        customDialogBuilder.positiveListener = this::onChangePhoneConfirmed;
        customDialogBuilder.create().show();
    }


    @Override
    public int getLayoutId() {
        return R.layout.user_sdk_activity_user_edit_info_2;
    }

    @Override
    public void initView() {
        avatarView = (SimpleDraweeView) findViewById(R.id.image_user_edit_profile_photo);
        nameEdit = (EditText) findViewById(R.id.edit_name);
        signEdit = (EditText) findViewById(R.id.edit_sign);
        genderText = (TextView) findViewById(R.id.btn_gender);
        birthdayText = (TextView) findViewById(R.id.btn_change_birthday);
        bindPhoneText = (TextView) findViewById(R.id.btn_bind_phone);
        registerTimeText = (TextView) findViewById(R.id.btn_register_time);
        saveButton = (SubmitButton) findViewById(R.id.btn_save);
        openIdEdit = findViewById(R.id.edit_open_id);
        openIdText = findViewById(R.id.open_id_tv);
        verifyText = findViewById(R.id.btn_verify);
    }

    @Override
    public void initListener() {
        verifyText.setOnClickListener(this::onVerifyClick);

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Nickname and summary edits go straight into the shared user bean, so
                // submitUserInfo sends the latest text.
                user.setNickName(editable.toString());
            }
        });
        signEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                user.setSummary(editable.toString());
            }
        });
    }

    @Override
    public void initData() {
        // Pans the window for the keyboard and keeps the keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (!TextUtils.isEmpty(openIdTitle)) {
            openIdText.setText(openIdTitle);
        }
        // The stored user object is edited in place by the watchers and pickers until a save
        // succeeds.
        user = SettingsHub.getMemberStore().getUser();

        if (user.getAvatar() != null) {
            avatarView.setImageURI(user.getAvatar().getUrl());
        }

        nameEdit.setText(user.getNickName());
        openIdEdit.setText(user.getAccount());

        // Sex code 0 leaves the gender field empty with a hint; 1 and 2 show the matching label,
        // and any other code shows the private label.
        switch (user.getSex()) {
            case 0:
                genderText.setHint(getResources().getText(R.string.user_sdk_nick_sex_hint));
                break;
            case 1:
                genderText.setText(getResources().getText(R.string.user_sdk_sex_male));
                break;
            case 2:
                genderText.setText(getResources().getText(R.string.user_sdk_sex_fmale));
                break;
            default:
                genderText.setText(getResources().getText(R.string.user_sdk_sex_secret));
                break;
        }

        // A birthday of 0 or less is treated as unset and shows the format hint instead.
        if (user.getBirthday() > 0) {
            birthdayText.setText(TimeFormatter.format(user.getBirthday(), "yyyy-MM-dd"));
        } else {
            birthdayText.setHint(getResources().getText(R.string.user_sdk_birthday_format));
        }

        if (TextUtils.isEmpty(user.getSummary())){
            signEdit.setHint("填写个人简介更容易获得关注哦～");
        }else {
            signEdit.setText(user.getSummary());
        }

        if (SettingsHub.getMemberStore().getBindInfo().phone.isBound()) {
            bindPhoneText.setText("已绑定手机号");
        } else {
            bindPhoneText.setText("未绑定手机号");
        }

        registerTimeText.setText(TimeFormatter.format(user.getRegisterTime(), "yyyy-MM-dd"));
    }

    @Override
    public boolean beforeInit() {
        // Runs before the views are set up: it reads the optional title for the account-id label,
        // starts the profile request, and lets the screen open only when the member store reports
        // a login.
        openIdTitle = this.getIntent().getStringExtra("openIdTitle");
        loadVerifyState();
        return SettingsHub.getMemberStore().isLogin();
    }

    @Override
    public void requestData() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the bind-phone screen returns OK, the label is re-read from the member store's
        // bind info.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_7) {//绑定手机号
                if (SettingsHub.getMemberStore().getBindInfo().phone.isBound()) {
                    bindPhoneText.setText("已绑定手机号");
                } else {
                    bindPhoneText.setText("未绑定手机号");
                }
            }
        } else if (resultCode == 1009) {//跳转认证页 返回已认证状态
            verified = true;
            verifyText.setText("已认证");
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id. Any id not matched below closes the screen.
        int id = v.getId();
        if (id == R.id.btn_gender) {
            showGenderPicker();
        } else if (id == R.id.btn_change_birthday) {
            showBirthdayPicker();
        } else if (id == R.id.btn_save) {
            // Validation must pass before anything is uploaded or sent.
            if (!validateInput()) {
                return;
            }
            if (avatarUri != null) {
                uploadAvatar(avatarUri);
            } else {
                submitUserInfo();
            }
        } else if (id == R.id.btn_bind_phone) {
            if (SettingsHub.getMemberStore().getBindInfo().phone.isBound()) {
                showChangePhoneDialog();
            } else {
                v3.Router.getInstance().build("/user/bind").navigation(this, REQUEST_CODE_7);
            }
        } else {
            finish();
        }
    }

    private void uploadAvatar(Uri uri) {
        // 上传头像
        UploadRequest request = new UploadRequest("3", new File(uri.getPath()));
        // The upload runs on the AppExecutors executor, and the results are delivered on the main
        // thread so the callbacks can update views. Progress reports are ignored.
        disposables.add(p4.ApiClient.upload(io.reactivex.rxjava3.schedulers.Schedulers.from(AppExecutors.getInstance().executor), request, new DownloadProgressCallback() {
                    @Override
                    public void onProgress(long downloaded, long total) {

                    }
                })
                .observeOn(Schedulers.mainThread())
                .subscribe(this::onAvatarUploaded, this::onAvatarUploadFailed, Functions.EMPTY_ACTION));
    }

    /**
     * verify info
     */
    public void loadVerifyState() {
        final UserSpaceRequest request = new UserSpaceRequest(0);
        // Requests the profile of the logged-in user by uid. Failures are ignored, so the verify
        // label and oldPhone keep their earlier values.
        request.addParams(SettingsHub.getMemberStore().getUser().getUid());
        disposables.add(p4.ApiClient.execute(request, new RequestCallback<UserProfile>() {
            @Override
            public void onWillComplete(int code) {

            }

            @Override
            public void onSuccess(UserProfile response) {
                if (response != null) {
                    oldPhone = response.getPhone();
                    // Auth status 1 marks the user as verified; any other status shows the prompt
                    // to verify.
                    if (response.getAuthStatus() == 1) {
                        verified = true;
                        verifyText.setText("已认证");
                    } else {
                        verifyText.setText("去认证");
                    }
                }
            }

            @Override
            public void onComplete(int code) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        }));
    }
}
