/*
 * Lets a signed-in user edit their profile (avatar, nickname, account, summary, gender and
 * birthday) and links out to phone binding and real-name verification. initViews binds the views
 * after prepareData reads an intent extra and starts an async fetch of the bound phone and
 * verification status. initData needs those bound views: it fills them from the user cached in the
 * member store, and initListener then mirrors nickname and summary edits into userBean. The gender
 * and birthday pickers write straight into userBean, while a picked avatar goes through Matisse
 * and then UCrop and is kept in avatarUri. Saving validates the input, uploads the avatar first if
 * one was picked, then posts every field as an update request; on success it stores the returned
 * user, posts an event and closes with RESULT_OK.
 */
package com.yixia.module.user.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixrorel.yixiauserui.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yalantis.ucrop.UCrop;
import com.yixia.module.common.bean.UserBean;
import com.yixia.module.common.core.BaseMvcActivity;
import com.yixia.module.common.ui.view.SubmitButton;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import app.user.model.PlaceholderBean;
import app.user.model.UserProfile;

import userapi.UpdateUserRequest;
import userapi.UserSpaceRequest;

import app.store.SettingsHub;

import app.http.UploadRequest;

import model.ApiResult;

import util.AppExecutors;
import util.TimeFormatter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.yixia.widget.toast.ToastUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import dialog.CustomDialog;
import dialog.DialogText;
import dialog.ListDialog;

import picker.DatePickerDialog;

import app.network.ApiClient;
import download.DownloadProgressCallback;
import app.network.DownloadResult;
import app.network.RequestCallback;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑用户信息
 */
@Route(path = "/user/profile")
public class EditUserInfoActivity extends BaseMvcActivity implements View.OnClickListener {
    /**
     * Request codes this page passes when it starts other pages or asks for permissions;
     * onActivityResult matches them. The crop page uses UCrop.REQUEST_CROP instead, and
     * verification uses 2000.
     */
    public static final int REQ_CHOOSE_IMAGE = 0x4;
    public static final int REQ_PERMISSION = 0x5;  //权限请求
    public static final int REQ_VERIFY_PHONE = 0x6;  //手机号验证
    public static final int REQ_BIND_PHONE = 0x7; //手机号绑定

    /**
     * View references stay null until initViews runs findViewById, so nothing may touch them
     * before then.
     */
    public SimpleDraweeView avatarImage; //用户头像
    public EditText nameEdit; //用户昵称
    public EditText signEdit; //个人简介
    public TextView genderText; //性别
    public TextView birthdayText;  //出生日期
    public TextView bindPhoneText; //绑定手机号码
    public TextView registerTimeText;  //注册时间
    public SubmitButton submitButton; //提交按钮
    /**
     * Working copy of the profile. The text watchers, pickers and checkInput change it, and
     * submitUserInfo reads it to build the update.
     */
    public UserBean userBean;
    /**
     * Filled only when loadVerifyStatus succeeds. Until then it is null, and String.format in the
     * change-phone dialog renders a null as the text null.
     */
    public String phone;  //绑定的手机号码
    public boolean verified; //是否已经认证
    public EditText openIdEdit; //用户账户
    public TextView openIdText; //账户标题
    public String openIdTitle;
    public TextView verifyText; //认证
    /**
     * Non-null only after a crop succeeds. Saving uses it to decide whether to upload before
     * submitting.
     */
    public Uri avatarUri;  //头像Uri地址
    /**
     * Set from the upload response in onAvatarUploaded. It is sent as the avatar parameter only
     * when non-empty.
     */
    public String avatarUrl; //头像远端地址

    /**
     * Static accessors over the activity's fields, used from anonymous callbacks. Each setter
     * returns the value it stored.
     */
    public static UserBean getUserBean(EditUserInfoActivity activity) {
        return activity.userBean;
    }

    public static String setPhone(EditUserInfoActivity activity, String phone) {
        activity.phone = phone;
        return phone;
    }

    public static boolean setVerified(EditUserInfoActivity activity, boolean verified) {
        activity.verified = verified;
        return verified;
    }

    public static TextView getVerifyText(EditUserInfoActivity activity) {
        return activity.verifyText;
    }

    public static SubmitButton getSubmitButton(EditUserInfoActivity activity) {
        return activity.submitButton;
    }

    /**
     * loadVerifyStatus only starts a request, so phone and verified change later, when its
     * callback runs. The returned login flag is what initViews uses to decide whether to close.
     */
    public boolean prepareData() {
        // 获取用户账户标题
        openIdTitle = getIntent().getStringExtra("openIdTitle");
        //加载认证状态
        loadVerifyStatus();
        return SettingsHub.getMemberStore().isLoggedIn(); //是否已经登录
    }

    @Override
    public void initData() {
        // Keeps the keyboard closed when the page opens, and pans the window rather than resizing
        // it when an edit field takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (!TextUtils.isEmpty(openIdTitle))
            openIdText.setText(openIdTitle);
        userBean = SettingsHub.getMemberStore().getUser();
        if (userBean.getAvatar() != null)
            avatarImage.setImageURI(userBean.getAvatar().getUrl()); //显示头像
        nameEdit.setText(userBean.getNickName()); //昵称
        openIdEdit.setText(userBean.getAccount()); //账户

        // Sex codes: 1 shows male, 2 female, 0 (unset) shows only a hint, and any other value
        // shows the secret label. Picking the third gender option stores 3, which lands in the
        // default branch.
        switch (userBean.getSex()) {
            case 1:
                genderText.setText(getResources().getText(R.string.user_sdk_sex_male)); //性别
                break;
            case 2:
                genderText.setText(getResources().getText(R.string.user_sdk_sex_fmale));
                break;
            case 0:
                genderText.setHint(getResources().getText(R.string.user_sdk_nick_sex_hint));
                break;
            default:
                genderText.setText(getResources().getText(R.string.user_sdk_sex_secret));
                break;
        }
        // Birthday is epoch milliseconds, so 0 or a negative value counts as unset and shows the
        // format hint instead.
        if (userBean.getBirthday() > 0) {
            String birthday = TimeFormatter.formatDate(userBean.getBirthday(), "yyyy-MM-dd");
            birthdayText.setText(birthday);
        } else {
            birthdayText.setHint(getResources().getText(R.string.user_sdk_birthday_format));
        }

        if (TextUtils.isEmpty(userBean.getSummary())) {
            signEdit.setHint("填写个人简介更容易获得关注哦～");
        } else {
            signEdit.setText(userBean.getSummary());
        }


        if (SettingsHub.getMemberStore().getMember().tokenInfo.isBindPhone()) {
            bindPhoneText.setText("已绑定手机号");
        } else {
            bindPhoneText.setText("未绑定手机号");
        }

        // Registration time is formatted with the same yyyy-MM-dd pattern as the birthday.
        registerTimeText.setText(TimeFormatter.formatDate(userBean.getAddTime(), "yyyy-MM-dd"));
    }

    @Override
    public void onDelayedInit() {

    }

    //认证点击事件
    private void onVerifyClick(View view) {
        // Once verified, the label is inert. Otherwise the verification page opens with request
        // code 2000, but success comes back through resultCode 1009 in onActivityResult, whatever
        // the request code.
        if (verified) {
            return;
        }
        ARouter.getInstance()
                .build("/home/real/verify")
                .navigation(activity, 2000);
    }

    @Override
    public void initListener() {
        //认证按钮的监听
        verifyText.setOnClickListener(view -> onVerifyClick(view));

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every keystroke rewrites the nickname in userBean, so an abandoned edit still
                // changes the in-memory bean.
                getUserBean(EditUserInfoActivity.this).setNickName(s.toString());
            }
        });
        signEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same mirroring for the summary. It is the only place the summary reaches
                // userBean before submitUserInfo sends it.
                getUserBean(EditUserInfoActivity.this).setSummary(s.toString());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_sdk_activity_user_edit_info;
    }

    @Override
    public void initViews() {
        // The login check runs first; signed out, the page closes.
        if (!prepareData()) {
            // finish() only asks for the page to close and does not return, so the view lookups
            // below still run when the user is signed out.
            finish();
        }
        avatarImage = findViewById(R.id.image_user_edit_profile_photo);
        nameEdit = findViewById(R.id.edit_name); //昵称ID
        signEdit = findViewById(R.id.edit_sign); //签名ID
        genderText = findViewById(R.id.btn_gender); //性别ID
        birthdayText = findViewById(R.id.btn_change_birthday); //出生日期ID
        bindPhoneText = findViewById(R.id.btn_bind_phone); // 账号绑定手机
        registerTimeText = findViewById(R.id.btn_register_time);
        submitButton = findViewById(R.id.btn_save); // 提交按钮ID

        openIdEdit = findViewById(R.id.edit_open_id); //OpenId
        openIdText = findViewById(R.id.open_id_tv); //OpenId
        verifyText = findViewById(R.id.btn_verify); //认证

    }

    // 点击事件
    @Override
    public void onClick(View view) {
        // Dispatch is by view id. Any id not listed falls through to finish(), so every other view
        // routed here closes the page.
        int id = view.getId();
        if (id == R.id.image_user_edit_profile_photo ||
                id == R.id.tv_user_edit_profile_picture_text) {
            openImagePicker();
        } else if (id == R.id.btn_gender) {
            showGenderDialog();
        } else if (id == R.id.btn_change_birthday) {
            showBirthdayPicker();
        } else if (id == R.id.btn_save) {
            // Validation writes the nickname and account into userBean first. With a new avatar
            // the submit happens only after the upload returns, in onAvatarUploaded.
            if (!checkInput())
                return;
            if (avatarUri != null) {
                uploadAvatar(avatarUri);
            } else {
                // 如果没有更换头像
                submitUserInfo();
            }
        } else if (id == R.id.btn_bind_phone) { // 绑定手机号码
            // With a phone already bound, the user confirms a change first. Otherwise the bind
            // page opens, and onActivityResult re-reads the bound state from the store when it
            // returns.
            if (SettingsHub.getMemberStore().getMember().tokenInfo.isBindPhone()) {
                showChangePhoneDialog();
            } else {
                ARouter.getInstance()
                        .build("/user/bind")
                        .navigation(EditUserInfoActivity.this, REQ_BIND_PHONE);
            }
        } else {
            finish();
        }
    }

    // 跳转图片选择器
    public final void openImagePicker() {
        // The picker opens only when both camera and storage read are granted. If either is
        // missing, both are requested together under REQ_PERMISSION.
        if (checkSelfPermission(Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED &&
                checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED) {
            // One item, with camera capture allowed. Captured photos are written through a
            // FileProvider whose authority is the package name plus ".file.provider", so it must
            // match the provider declared for the app.
            Matisse.from(this)
                    .choose(MimeType.ofAll())
                    .showSingleMediaType(true)
                    .countable(false)
                    .maxSelectable(1)
                    .capture(true)
                    .captureStrategy(new CaptureStrategy(false, getPackageName() + ".file.provider"))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.85f)
                    .theme(R.style.Matisse_White)
                    .forResult(REQ_CHOOSE_IMAGE);
        } else {
            requestPermissions(new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    },
                    REQ_PERMISSION);
        }
    }

    // 更换手机号码
    public final void showChangePhoneDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.title = new DialogText("更换已绑定的手机号？");
        // Shows the phone from the last loadVerifyStatus result. Confirming hands that value on as
        // the old number.
        builder.message = new DialogText(String.format("当前绑定的手机号为 %s", phone));
        builder.negativeText = new DialogText("取消");
        builder.positiveText = new DialogText("更换");
        builder.positiveListener = (dialog, which) -> onChangePhoneConfirm(dialog, which);
        builder.create().show();
    }

    //检查所填信息
    public final boolean checkInput() {
        String name = nameEdit.getText().toString();
        String accountOpenId = openIdEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(EditUserInfoActivity.this, "请填写昵称");
            return false;
        }
        if (TextUtils.isEmpty(accountOpenId)) {
            ToastUtils.show(EditUserInfoActivity.this, "请填写秒拍号");
            return false;
        }
        // Lengths are counted in bytes of the platform default charset, not in characters. Under
        // UTF-8 a CJK character counts 3, so a three-character Chinese name (9 bytes) passes, a
        // two-character one (6) fails, and "abcdefg" (7) fails.
        int nameLengthChinese = name.getBytes().length;
        int nameLengthMiaoPai = accountOpenId.getBytes().length;

        if (nameLengthChinese < 8) {
            ToastUtils.show(EditUserInfoActivity.this, "不少于8个字符");
            return false;
        }

        if (nameLengthMiaoPai < 8) {
            ToastUtils.show(EditUserInfoActivity.this, "不少于8个字符");
            return false;
        }

        // Written only after every check passes, so a rejected save leaves these two fields as the
        // watchers last set them.
        userBean.setNickName(name); //昵称
        userBean.setAccount(accountOpenId); //秒拍账号
        return true;
    }

    // 载入用户认证状态
    public void loadVerifyStatus() {
        // 重新拉取用户信息
        UserSpaceRequest request = new UserSpaceRequest(0);
        // Fetches the profile by the stored user id. The subscription goes into disposables
        // alongside the update request.
        request.addParams(SettingsHub.getMemberStore().getUser().getUserId());

        disposables.add(ApiClient.execute(request, new RequestCallback<UserProfile>() {
            @Override
            public void onBeforeResult(int requestCode) {
            }

            @Override
            public void onSuccess(UserProfile data) {
                if (data != null) {
                    phone = data.getPhone();
                    // Only authStatus 1 sets verified. Any other value just shows the unverified
                    // label and leaves the flag as it was, and a failure changes nothing.
                    if (data.getAuthStatus() == 1) {
                        verified = true;
                        verifyText.setText("已认证");
                    } else {
                        verifyText.setText("去认证");
                    }
                }
            }

            @Override
            public void onAfterResult(int requestCode) {
            }

            @Override
            public void onFailure(int requestCode, String errorMsg) {
            }
        }));
    }

    // 选取出生日期
    public final void showBirthdayPicker() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);

        int year = calendar.get(Calendar.YEAR);

        // 设置日期响应事件
        DatePickerDialog.Builder<DatePickerDialog> builder = new DatePickerDialog.Builder<>(this);
        builder.title = "出生日期";
        // The picker allows a span of 100 years either side of the current year. With no birthday
        // stored, it starts at January 1 eighteen years back.
        builder.minYear = year - 100;
        builder.maxYear = year + 100;
        builder.onDateSetListener = (dialog, year1, month, dayOfMonth) -> onBirthdaySet(dialog, year1, month, dayOfMonth);
        // 设置当前时间或者上一个选取日期
        if (userBean.getBirthday() == 0) {
            builder.setDate(year - 18, 01, 01);
        } else {
            calendar.setTime(new Date(userBean.getBirthday()));
            // Calendar months are 0-based and the picker's are 1-based, hence the +1. A stored
            // 2000-03-05 gives MONTH 2, which is passed as 3.
            builder.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        }
        builder.addYear = true;
        builder.build().show();
    }

    // 选取性别
    public final void showGenderDialog() {
        ListDialog.Builder builder = new ListDialog.Builder(this);
        builder.cancel = new DialogText("取消");
        // Item indexes 0, 1 and 2 become sex codes 1, 2 and 3 in onGenderSelected.
        builder.selectItems = new DialogText[]{new DialogText("男"), new DialogText("女"), new DialogText("保密")};
        builder.onClickListener = (dialog, which) -> onGenderSelected(dialog, which);
        builder.build().show();
    }

    // 日期选取回调
    public final void onBirthdaySet(DatePickerDialog dialog, int year, int month, int dayOfMonth) {
        dialog.dismiss();
        // Text is not zero-padded: 2000, 3, 5 shows as 2000-3-5, while initData shows 2000-03-05.
        birthdayText.setText(String.format(Locale.CHINA,
                "%d-%d-%d",
                year, month, dayOfMonth));
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // month - 1 undoes the picker's 1-based month. The fresh Calendar keeps the current time
        // of day, so the stored millis carry that time, not midnight.
        calendar.set(year, month - 1, dayOfMonth);
        userBean.setBirthday(calendar.getTimeInMillis());
    }

    // 性别选取回调
    public final void onGenderSelected(DialogInterface dialog, int which) {
        // A which of -1 leaves the gender unchanged.
        if (which != -1) {
            userBean.setSex(which + 1);
            switch (userBean.getSex()) {
                case 1:
                    genderText.setText(getResources().getText(R.string.user_sdk_sex_male)); //性别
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

    // 电话修改选择
    public final void onChangePhoneConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Passes the currently known phone as oldPhone and opens the change page under
        // REQ_VERIFY_PHONE.
        ARouter.getInstance()
                .build("/user/verify")
                .withString("oldPhone", phone) //旧手机号码
                .navigation(EditUserInfoActivity.this, REQ_VERIFY_PHONE);  //进入修改手机号码页面
    }

    // 头像上传完成，提交所有信息
    public final void onAvatarUploaded(DownloadResult<ApiResult<String>> response) throws Throwable {
        String url = response.getResult().getData();
        // The assignment stores the returned URL even when it is empty. An empty URL stops the
        // button spinner and reports failure; anything else goes on to the full submit, which adds
        // it as avatar.
        if (TextUtils.isEmpty(avatarUrl = url)) {
            submitButton.stopLoading();
            ToastUtils.show(EditUserInfoActivity.this, "上传头像失败");
        } else {
            submitUserInfo();
        }
    }

    // 头像上传失败处理
    public final void onAvatarUploadError(Throwable error) throws Throwable {
        // The upload error is shown only as the throwable's toString text.
        ToastUtils.show(EditUserInfoActivity.this, error.toString());
    }

    // 更新用户信息
    public final void submitUserInfo() {
        HashMap<String, String> params = new HashMap<>();
        // Birthday goes as its millisecond value and sex as its numeric code. account is read from
        // the edit field rather than from userBean.
        params.put("birthday", String.valueOf(userBean.getBirthday())); //生日
        params.put("nickName", userBean.getNickName());      // 昵称
        params.put("sex", String.valueOf(userBean.getSex()));    // 性别
        params.put("summary", userBean.getSummary());    // 个人简介
        params.put("account", openIdEdit.getText().toString());

        if (!TextUtils.isEmpty(avatarUrl)) {
            params.put("avatar", String.valueOf(avatarUrl));
        }

        if (params.isEmpty()) {
            if (submitButton.isLoading())
                submitButton.stopLoading();
            ToastUtils.show(EditUserInfoActivity.this, "您未修改任何信息");
            return;
        }
        // onAfterResult stops this loading state again once the request reports back.
        submitButton.startLoading();

        UpdateUserRequest request = new UpdateUserRequest(0);
        request.addParams(params);

        disposables.add(ApiClient.execute(request, new RequestCallback<UserBean>() {
            @Override
            public void onBeforeResult(int requestCode) {
            }

            @Override
            public void onSuccess(UserBean data) {
                // The server's returned user replaces the cached one. The event and RESULT_OK tell
                // listeners and the caller that the profile changed before the page closes.
                SettingsHub.getMemberStore().setUser(data);
                ToastUtils.show(getApplicationContext(), "修改成功");
                EventBus.getDefault().post(new PlaceholderBean(0));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onAfterResult(int requestCode) {
                getSubmitButton(EditUserInfoActivity.this).stopLoading();
            }

            @Override
            public void onFailure(int requestCode, String errorMsg) {
                // Shows the server's error message. The page stays open so the user can retry.
                ToastUtils.show(getApplicationContext(), errorMsg);
            }
        }));
    }

    // 上传图片
    public final void uploadAvatar(Uri uri) {
        UploadRequest uploadRequest = new UploadRequest("3", new File(uri.getPath()));
        // The upload runs on the app's default executor and results come back on the main thread.
        // Progress callbacks are ignored, and completion uses an empty action.
        disposables.add(ApiClient.upload(Schedulers.from(AppExecutors.getDefaultExecutor()),
                uploadRequest,
                new DownloadProgressCallback() {
                    @Override
                    public void onProgress(long contentLength, long readLength) {
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> onAvatarUploaded(response),
                throwable -> onAvatarUploadError(throwable), Functions.EMPTY_ACTION));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request results are handled only on RESULT_OK. The separate 1009 branch marks
        // verification done, whatever the request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_CHOOSE_IMAGE: // 选择头像
                    if (data != null) {
                        List<Uri> uris = Matisse.obtainResult(data);
                        if (uris != null && uris.size() > 0) {
                            // 对图片进行裁剪
                            File file = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
                            UCrop.of(uris.get(0),
                                    Uri.fromFile(file))
                                    .withAspectRatio(1, 1)
                                    .start(EditUserInfoActivity.this);
                        }
                    }
                    break;
                case UCrop.REQUEST_CROP:
                    if (data != null) {
                        // The cropped image is previewed at once but only stored in avatarUri.
                        // Uploading waits until the user saves.
                        avatarImage.setImageURI(UCrop.getOutput(data));
                        avatarUri = UCrop.getOutput(data);
                    }
                    break;
                case REQ_BIND_PHONE:
                    // The bound state is re-read from the member store rather than from the
                    // returned intent.
                    if (SettingsHub.getMemberStore().getMember().tokenInfo.isBindPhone()) {
                        bindPhoneText.setText("已绑定手机号");
                    } else {
                        bindPhoneText.setText("未绑定手机号");
                    }
                    break;
            }
        } else if (resultCode == 1009) {
            verified = true;
            verifyText.setText("已认证");
        }
    }
}
