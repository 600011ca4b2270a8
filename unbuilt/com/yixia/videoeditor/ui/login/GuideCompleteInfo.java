/*
 * A profile-completion screen where the signed-in user confirms nickname, gender, area and avatar
 * before going on to interest selection. onCreate fills the form from
 * VideoApplication.getCurrentUser(). The Next button recomputes infoChanged through
 * isProfileChanged; if that or iconChanged (set by onAvatarPicked) is true, saveProfile validates
 * the form and calls updateProfile, and otherwise InterestSelectActivity opens directly.
 * updateProfile runs a background task that posts the text fields and/or uploads the avatar,
 * writes successful values into the current user object and preferences, and picks a message.
 * onPostExecute opens interest selection only when that message equals the success string. Both
 * flags are written on the UI thread and read by the background task.
 */
package com.yixia.videoeditor.ui.login;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.b.ApiClient;
import com.yixia.videoeditor.f.Logger;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.base.UploadImageBaseActivity;
import com.yixia.videoeditor.ui.my.CityPickerDialog;
import com.yixia.videoeditor.ui.view.ConfirmDialog;
import com.yixia.videoeditor.utils.AvatarPicker;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.utils.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.ResponseUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;
import com.yixia.videoeditor.utils.UploadFileHelper;
import com.yixia.videoeditor.utils.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class GuideCompleteInfo extends UploadImageBaseActivity implements View.OnClickListener, AvatarPicker.AvatarCallback {

    /**
     * Created lazily on the first showCityPicker call and reused afterwards.
     */
    public CityPickerDialog cityDialog;
    /** header Icon */
    private SimpleDraweeView headerIcon;
    /** header icon layout */
    private RelativeLayout iconLayout;
    /** nick edittext */
    private EditText nickInput;
    /** Male */
    private CheckedTextView boyCheckBox;
    /** Female */
    private CheckedTextView girlCheckBox;
    /** city */
    private TextView addressView;
    /** city layout */
    private RelativeLayout addressLayout;
    /** nick name */
    private String nickname = null;
    /** 是否更改了头像 */
    private boolean iconChanged = false;
    /** 是否更改了用户信息 */
    private boolean infoChanged = false;
    /** 进度对话框 */
    private ProgressDialog progressDialog = null;
    /** 上一次的头像bitmap */
    private Bitmap lastBitmap = null;
    /**
     * Set in saveProfile from the address text, with the placeholder string turned into an empty
     * value.
     */
    private String address;
    /**
     * Filled from the city dialog's current selection when its OK button is pressed.
     */
    private String province, city;
    private String location;

    /**
     * The Next listener is registered before nickInput is looked up, but it only reads nickInput
     * on a click, after onCreate has finished.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guid_completinformation);
        titleBar.setVisibility(View.INVISIBLE);

        findViewById(R.id.gui_completionNext).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // 取消EditText焦点，隐藏键盘
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

                if (nickInput != null) {
                    nickname = nickInput.getText().toString();
                    if (StringUtils.isEmpty(nickname)) {
                        ToastUtils.showToast(R.string.nick_empty_error);
                    } else {
                        // Recomputed on each press so the background task posts modify-info.json
                        // only when a text field or gender really differs from the stored user.
                        infoChanged = isProfileChanged();
                        if (infoChanged || iconChanged) {
                            // 保存资料
                            saveProfile();
                        } else {
                            // 打开兴趣选择
                            openInterestSelect();
                        }
                    }
                }

            }
        });

        //获取当前用户昵称标签控件
        nickInput = (EditText)findViewById(R.id.et_nick);
        nickInput.setText(VideoApplication.getCurrentUser().nickname);
        // Puts the cursor after the last character of the prefilled nickname.
        nickInput.setSelection(VideoApplication.getCurrentUser().nickname.length());
        //获取当前用户头像view
        headerIcon = (SimpleDraweeView) findViewById(R.id.user_header_icon);
        iconLayout = (RelativeLayout) findViewById(R.id.profile_ico_layout);
        iconLayout.setOnClickListener(this);

        //显示头像
        if (StringUtils.isNotEmpty(VideoApplication.getCurrentUser().icon)) {
            ImageLoader.displayImage(headerIcon, Uri.parse(VideoApplication.getCurrentUser().icon));
        } else {
            ImageLoader.displayImage(headerIcon, UriUtils.fromResource(R.drawable.head_72));
        }

        //性别控件
        boyCheckBox = (CheckedTextView)findViewById(R.id.boy_checktv);
        boyCheckBox.setOnClickListener(this);
        girlCheckBox = (CheckedTextView)findViewById(R.id.girl_checktv);
        girlCheckBox.setOnClickListener(this);
        // 显示性别
        if (VideoApplication.getCurrentUser().gender != -1) {
            if (VideoApplication.getCurrentUser().gender == 1) {
                //设置为男性
                boyCheckBox.setChecked(true);
                girlCheckBox.setChecked(false);
            } else {
                //设置为女性
                girlCheckBox.setChecked(true);
                boyCheckBox.setChecked(false);
            }
        }

        //所在地点显示
        addressView = (TextView) findViewById(R.id.tv_address);
        addressLayout = (RelativeLayout) findViewById(R.id.profile_address_layout);

        if (VideoApplication.getCurrentUser() != null && StringUtils.isNotEmpty(VideoApplication.getCurrentUser().area)) {
            String str = VideoApplication.getCurrentUser().area;
            addressView.setText(str);
        } else {
            // The placeholder shown here is recognised again in saveProfile and sent as an empty
            // area.
            addressView.setText(getString(R.string.userinfo_location));
        }
        addressLayout.setOnClickListener(this);

        //设置当前标题
        titleView.setText(R.string.guid_complete_personalinfomation);
        // 取消EditText焦点，隐藏键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Created once here, shown by saveProfile only after every check passes, and dismissed in
        // onPostExecute.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getText(R.string.edit_profile));

        //otherLoginMethod为0时展示昵称提示框
        if (VideoApplication.getCurrentUser().otherLoginMethod == 0) {
            //展示提示框
            showNickTipDialog();
        }

        // 初始化拾取器
        avatarPicker = new AvatarPicker(this);
        avatarPicker.setCallback(this);
    }

    /**
     * The OK listener is attached again on every call. Pressing OK writes "province city" into the
     * address view, e.g. province A and city B give "A B"; an exception in that step leaves the
     * text as it was.
     */
    public void showCityPicker() {
        if(cityDialog == null) {
            cityDialog = new CityPickerDialog(this, R.style.ListDialog);
        }
        cityDialog.setOnOkClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ok_button_select_city:
                        try {
                           province = cityDialog.selectedProvince;
                           city = cityDialog.selectedCity;
                            location = province + " " + city;
                            addressView.setText(location);
                        } catch (Exception e) {
                        }

                        break;
                }
            }
        });
        if(cityDialog != null ) {
            cityDialog.showAtGravity("test", Gravity.BOTTOM);
        }
    }

    /*
     * 昵称修改提示框
     */
    private void showNickTipDialog() {
        ConfirmDialog.DialogBuilder builder = new ConfirmDialog.DialogBuilder(this);
        builder.setTitle(getString(R.string.hint))
                .setMessage(getString(R.string.guid_complete_personalinfomation_nick_tip,
                        VideoApplication.getCurrentUser().nickname))
                .setNegativeButton(getString(R.string.action_un_modify),
                        new DialogInterface.OnClickListener() {

                            @Override public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(getString(R.string.action_modify), new DialogInterface.OnClickListener() {

                    @Override public void onClick(DialogInterface dialog, int which) {
                        if (nickInput != null) {
                            nickInput.getText().clear();
                        }
                        dialog.dismiss();
                    }
                })
                .create().show();
    }


    /**
     * 保存修改资料
     */
    public void saveProfile() {
        nickname = nickInput.getText().toString();
        if (StringUtils.isEmpty(nickname)) {
            nickInput.requestFocus();
            ToastUtils.showToast(R.string.change_name_error_invaild_char);
        } else {
            nickname = nickname.trim();
            address = addressView.getText().toString().trim();

            // The length is taken after trimming: "ab" counts 2 and is rejected, while "中文" counts
            // 4 and passes.
            int len = getDisplayLength(nickname);

            if (len < 4 || len > 30) {
                ToastUtils.showToast(R.string.change_name_error_invaild_char);
                return;
            }

            //昵称检测
            if(nickname.length() != 0 && !PreferenceUtils.matchesPattern(false, "^[\\u4e00-\\u9fa5A-Za-z0-9\\-\\_\\s]*$", nickname)){
                ToastUtils.showToast(R.string.change_name_error_invaild_char);
                return;
            }

            //检测是否选择性别
            if ( !boyCheckBox.isChecked() && !girlCheckBox.isChecked()) {
                ToastUtils.showToast(R.string.modify_info_select_gender);
                return;
            }

            progressDialog.show();

            if (StringUtils.isNotEmpty(address) && StringUtils.areEqual(address, getString(R.string.userinfo_location))) {
                address = "";
            }
            // Gender is sent as 1 when the male box is checked and 0 otherwise; the checks above
            // guarantee one box is checked.
            updateProfile(nickname,
                    boyCheckBox.isChecked() ? 1 : 0,
                    address);
        }
    }

    //计算字符串的显示长度，全角字符计为2
    public int getDisplayLength(String strName) {
        int valueLength = 0;

        for (int i = 0; i < strName.length(); i++) {
            String temp = strName.substring(i, i + 1);
            if (temp.matches("[\u0391-\uFFE5]")) {
                valueLength += 2;
            } else {
                valueLength++;
            }
        }

        return valueLength;
    }

    /**
     * 打开用户兴趣选择
     */
    public void openInterestSelect() {
        Intent intent = new Intent(this, InterestSelectActivity.class);
        startActivity(intent);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_ico_layout:
                ScreenUtils.hideKeyboard(GuideCompleteInfo.this, headerIcon);
                // The keyboard is hidden first so it does not cover the picker.
                avatarPicker.open(0);
                break;
            case R.id.boy_checktv:
                // The two gender boxes act as a pair: checking one always unchecks the other.
                boyCheckBox.setChecked(true);
                girlCheckBox.setChecked(false);
                break;
            case R.id.girl_checktv:
                boyCheckBox.setChecked(false);
                girlCheckBox.setChecked(true);
                break;
            case R.id.profile_address_layout:
                showCityPicker();
                break;
        }
    }

    /**
     * 保存修改资料
     *
     * @param nick 昵称
     * @param gender 性别
     * @param area 地区
     */
    protected void updateProfile(final String nick, final int gender, final String area) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("nick", nick);
        params.put("gender", Integer.toString(gender));
        params.put("token", VideoApplication.getToken());
        if(StringUtils.isNotEmpty(area)) {
            params.put("area", area);
        }else {
            params.put("area", "");
        }
        // result, iconUrl and errorMessage are written in doInBackground; errorMessage is read
        // again in onPostExecute.
        new AsyncTask<Void, Void, String>() {
            String result = null;
            String iconUrl = null;
            String errorMessage = null;

            @Override protected void onPreExecute() {
            }

            @Override protected String doInBackground(Void... voids) {
                //上传资料
                if (infoChanged) {
                    result = ApiClient.post(ApiClient.getBaseUrl() + "modify-info.json", params);
                }
                //上传头像
                if (iconChanged) {
                    if (avatarPicker.pickedFile != null && StringUtils.isNotEmpty(avatarPicker.pickedFile.getPath())) {
                        avatarPicker.pickedBitmap = BitmapFactory.decodeFile(avatarPicker.pickedFile.getPath());
                        if (avatarPicker.pickedBitmap != null && !avatarPicker.pickedBitmap.isRecycled()) {
                            final Bitmap bitmap = avatarPicker.pickedBitmap;
                            // The picture is scaled to a fixed 480x480 square whatever its aspect
                            // ratio.
                            final int width = 480;
                            final int height = 480;
                            Bitmap bKitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                            // This Bitmap named result lives only in this block; the String result
                            // from the info post is unaffected.
                            Bitmap result = avatarPicker.processBitmap(avatarPicker.pickedFile, bKitmap);
                            if (result != null) {
                                iconUrl = UploadFileHelper.uploadImage(result, VideoApplication.getToken(), "upload-icon.json");
                                Logger.debug("uploadIcon " + iconUrl);
                                if (StringUtils.isNotEmpty(iconUrl)) {
                                    VideoApplication.getCurrentUser().icon = iconUrl;
                                    //保存用户头像
                                    PreferenceUtils.putString(GuideCompleteInfo.this,
                                            POUser.TOKEN.USERINFO.toString(),
                                            POUser.TOKEN.ICON_YIXIA.toString(), VideoApplication.getCurrentUser().icon);
                                }
                            }
                        }
                    }
                }
                // The branches below cover each combination of info and icon success. Any info
                // success stores nick, gender and area locally; when the icon also changed, the
                // icon result decides the message.
                if (infoChanged && ResponseUtils.isSuccess(result)) {
                    VideoApplication.getCurrentUser().nickname = nick;
                    VideoApplication.getCurrentUser().gender = gender;
                    VideoApplication.getCurrentUser().area = area;

                    //保存昵称，性别，地区
                    PreferenceUtils.putString(GuideCompleteInfo.this,
                            POUser.TOKEN.USERINFO.toString(),
                            POUser.TOKEN.NICK_YIXIA.toString(), VideoApplication.getCurrentUser().nickname);
                    PreferenceUtils.putInt(GuideCompleteInfo.this,
                            POUser.TOKEN.USERINFO.toString(),
                            POUser.TOKEN.GENDER.toString(), VideoApplication.getCurrentUser().gender);
                    PreferenceUtils.putString(GuideCompleteInfo.this,
                            POUser.TOKEN.USERINFO.toString(),
                            POUser.TOKEN.AREA.toString(), VideoApplication.getCurrentUser().area);


                    // With the avatar also changed, control falls through so the later branches
                    // can report an upload failure.
                    if (!iconChanged) {
                        return getString(R.string.operation_success);
                    }
                }

                // Avatar-only success; the URL stored here was already written above.
                if (iconChanged && StringUtils.isNotEmpty(iconUrl) && !infoChanged) {
                    VideoApplication.getCurrentUser().icon = iconUrl;
                    // 保存头像
                    PreferenceUtils.putString(GuideCompleteInfo.this,
                            POUser.TOKEN.USERINFO.toString(),
                            POUser.TOKEN.ICON_YIXIA.toString(), VideoApplication.getCurrentUser().icon);

                    return getString(R.string.operation_success);
                }

                // Info-only failure: the server message becomes the toast, and its data part is
                // later placed into the nickname field.
                if (infoChanged && !ResponseUtils.isSuccess(result) && !iconChanged) {
                    errorMessage = ResponseUtils.getData(result);
                    return ResponseUtils.getMessage(result);
                }

                if (iconChanged && StringUtils.isEmpty(iconUrl) && !infoChanged) {
                    return getString(R.string.operation_error_ico);
                }

                // Both requests failed, so a generic error is shown.
                if (iconChanged && StringUtils.isEmpty(iconUrl) && infoChanged && !ResponseUtils.isSuccess(result)) {
                    return getString(R.string.operation_error);
                }

                // The text fields were saved but the upload failed, so the avatar error is
                // reported even though the local profile was updated.
                if (iconChanged && StringUtils.isEmpty(iconUrl) && infoChanged && ResponseUtils.isSuccess(result)) {
                    return getString(R.string.operation_error_ico);
                }

                // The upload succeeded but the info post failed; the server message wins.
                if (iconChanged && StringUtils.isNotEmpty(iconUrl) && infoChanged && !ResponseUtils.isSuccess(result)) {
                    errorMessage = ResponseUtils.getData(result);
                    return ResponseUtils.getMessage(result);
                }

                // Reached when both requests succeed, e.g. infoChanged and iconChanged with a
                // success response and a non-empty URL fail every test above.
                return getString(R.string.operation_success);
            }

            // Does nothing once the activity is finishing. An empty message shows the generic
            // error, and any other message that is not the success string keeps the user on this
            // screen.
            @Override protected void onPostExecute(String success) {
                if (!isFinishing()) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (StringUtils.isNotEmpty(success)) {
                        ToastUtils.show(success);
                        if (nickInput != null) {
                            if (StringUtils.isNotEmpty(errorMessage)) {
                                // Replaces the typed nickname with the data the server returned
                                // alongside the failure.
                                nickInput.setText(errorMessage);
                            }
                        }
                        if (StringUtils.areEqual(success, getString(R.string.operation_success))) {
                            // 打开兴趣选择Activity
                            openInterestSelect();
                        }
                    } else {
                        ToastUtils.show(getString(R.string.operation_error));
                    }
                }
            }
        }.execute();
    }

    /*
     * 头像更新功能
     * */
    @Override public void onAvatarPicked(String pickedFilePath) {
        iconChanged = true;
        ImageLoader.displayImage(headerIcon,
                UriUtils.fromPath(pickedFilePath));
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override protected void onStart() {
        super.onStart();
    }

    /*
     * 是否修改了用户信息
     * */
    private boolean isProfileChanged() {
        boolean result = false;

        //昵称是否改变
        result = !StringUtils.areEqual(VideoApplication.getCurrentUser().nickname,
                nickInput.getText().toString());
        //性别是否改变
        result = result || VideoApplication.getCurrentUser().gender != (boyCheckBox.isChecked() ? 1 : 0);
        //地区是否改变
        result =
                result || !StringUtils.areEqual(VideoApplication.getCurrentUser().area, addressView.getText().toString());

        return result;
    }

    /**
     * 释放资源
     */
    @Override protected void onDestroy() {
        // The picked bitmap is recycled only when lastBitmap is set and the picked bitmap is a
        // different, not yet recycled object.
        if (lastBitmap != null) {
            if (avatarPicker.pickedBitmap != null
                    && !avatarPicker.pickedBitmap.equals(lastBitmap)
                    && !avatarPicker.pickedBitmap.isRecycled()) {
                //释放图片资源
                avatarPicker.pickedBitmap.recycle();
            }
        }
        super.onDestroy();
    }
}
