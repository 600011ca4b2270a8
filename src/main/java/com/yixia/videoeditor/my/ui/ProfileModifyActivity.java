/*
 * Lets the signed-in user edit their profile (nickname, signature, gender, area, birthday and
 * avatar) and save the changes to the server. initViews fills the form from the global user
 * object, and bindListeners routes taps to onClick. The pickers write their choices straight into
 * the address and birthday text views. On the complete tap, hasChanges decides whether any text
 * field changed, saveProfile validates the form, and updateProfile posts the data and uploads a
 * new avatar on a background thread. After a success the user object and stored preferences are
 * updated, a broadcast is sent and the screen closes.
 */
package com.yixia.videoeditor.my.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.base.common.helper.ActivityHelper;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.TimeUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.ResponseUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.my.view.pickerview.AreaPicker;
import com.yixia.videoeditor.my.view.pickerview.TimePickerView;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.base.UploadImageBaseActivity;
import com.yixia.videoeditor.ui.find.InternalBrowserActivity;
import com.yixia.widget.toast.ToastUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Implements ImageCallback so the avatar chooser can report a picked image. The infoChanged and
 * iconChanged flags are set on the UI thread and read later by the background task in
 * updateProfile, which uses them to decide what to send.
 */
public class ProfileModifyActivity extends UploadImageBaseActivity implements View.OnClickListener, ActivityHelper.ImageCallback {

    private EditText nicknameEdit;
    private EditText descEdit;
    private SimpleDraweeView iconView;
    private RelativeLayout iconLayout;
    private RelativeLayout addressLayout;
    private RelativeLayout birthdayLayout;
    private LinearLayout talentLayout;
    private CheckedTextView boyCheck;
    private CheckedTextView girlCheck;
    private TextView addressText;
    private TextView birthdayText;
    private TextView regTimeText;
    private TextView talentDescText;
    private TextView talentText;
    
    /**
     * Trimmed snapshots of the form, taken by saveProfile just before validation and upload.
     */
    private String nicknameInput;
    private String descInput;
    private String areaInput;

    private ProgressDialog progressDialog = null;

    /**
     * infoChanged is recomputed by hasChanges on each complete tap. iconChanged becomes true once
     * an image is picked and nothing in this screen sets it back to false.
     */
    private boolean infoChanged = false;
    private boolean iconChanged = false;
    private int maxNameLength = 30;
    private int minNameLength = 4;

    private Bitmap originalBitmap = null;

    /**
     * Birthday used to seed the date picker. initViews replaces it with the stored birthday, the
     * picker replaces it with the chosen date, and saveProfile overwrites it with the birthday
     * text.
     */
    private String birthdayValue = "1995-01-01";

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.profile_modify);
        initViews();
        bindListeners();
        // The dialog is built here but only shown once saveProfile passes every check; showResult
        // dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getText(R.string.edit_profile));
        // Starts with the keyboard hidden and resizes the layout when the keyboard opens, so the
        // lower fields stay reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        reportPageEvent(this, 22);

        // The helper runs the avatar chooser and holds the chosen file. Registering this activity
        // as its callback sends picks to onImageSelected.
        uploadHelper = new ActivityHelper(this);
        uploadHelper.setCallback(this);

        enableLayoutListener();
    }

    //初始化View控件
    private void initViews() {
        // The title bar views come from the base class; the right one is relabelled as the save
        // action.
        titleLeftTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(getString(R.string.edit_profile));
        titleRightTextView.setVisibility(View.VISIBLE);
        titleRightTextView.setText(R.string.complete);
        nicknameEdit = ((EditText) findViewById(R.id.tv_username));
        descEdit = ((EditText) findViewById(R.id.edt_sign));
        descEdit.addTextChangedListener(textWatcher);
        descEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Returns true only for a key event carrying Enter, which consumes it. Editor actions
            // that arrive with a null event are not consumed and fall through to the default
            // handling.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        iconView = (SimpleDraweeView) findViewById(R.id.icon_header);
        iconLayout = (RelativeLayout) findViewById(R.id.profile_ico_layout);
        if (StringUtils.isNotEmpty(VideoApplication.getUser().icon)) {
            ImageLoader.display(iconView, Uri.parse(VideoApplication.getUser().icon));
        } else {
            ImageLoader.display(iconView, Uri.parse("res:///" + R.drawable.user_card_icon_default));
        }
        boyCheck = ((CheckedTextView) findViewById(R.id.boy_checktv));
        girlCheck = ((CheckedTextView) findViewById(R.id.girl_checktv));
        nicknameEdit.setText(VideoApplication.getUser().nickname);
        // Moves the cursor to the end of the prefilled nickname.
        Editable etent = nicknameEdit.getText();
        Selection.setSelection(etent, etent.length());
        if (StringUtils.isNotEmpty(VideoApplication.getUser().nickname)) {
            nicknameEdit.setSelection(VideoApplication.getUser().nickname.length());
        }
        descEdit.setText(VideoApplication.getUser().desc);
        // Gender 0 checks the girl box and every other value checks the boy box. This matches
        // saveProfile, which sends 1 for boy and 0 otherwise.
        if (VideoApplication.getUser().gender == 0) {
            girlCheck.setChecked(true);
            boyCheck.setChecked(false);
        } else {
            boyCheck.setChecked(true);
            girlCheck.setChecked(false);
        }

        addressText = (TextView) findViewById(R.id.tv_address);
        birthdayLayout = (RelativeLayout) findViewById(R.id.profile_birthday_layout);
        addressLayout = (RelativeLayout) findViewById(R.id.profile_address_layout);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        birthdayLayout = (RelativeLayout) findViewById(R.id.profile_birthday_layout);

        // PO信息 并设置地址信息
        if (null != VideoApplication.getUser()
                && StringUtils.isNotEmpty(VideoApplication.getUser().area)) {
            String area = VideoApplication.getUser().area;
            addressText.setText(area);
        } else {
            addressText.setHint(getString(R.string.userinfo_location));
        }

        // A blank or whitespace-only stored birthday keeps the 1995-01-01 default for the picker
        // and shows a hint instead. saveProfile then refuses to save until a date is picked.
        String birthday = VideoApplication.getUser().birthday;
        if (null != birthday && StringUtils.isNotEmpty(birthday.trim())) {
            birthdayValue = birthday;
            birthdayText.setText(birthday);
        } else {
            birthdayText.setHint(getResources().getString(R.string.regist_get_word));
        }

        talentLayout = (LinearLayout) findViewById(R.id.profile_talent_layout);
        regTimeText = (TextView) findViewById(R.id.reg_time);
        regTimeText.setText(VideoApplication.getUser().reg_time_nice);
        talentDescText = (TextView) findViewById(R.id.talent_desc);
        talentText = (TextView) findViewById(R.id.talent_tv);

        updateTalentInfo(talentText);
    }

    /**
     * Shows the talent row only when talent_v is positive. For signed users (talent_signed > 0)
     * the label is a fixed signed title, followed by signed_info when present. For other users it
     * is signed_info alone, or a fixed plain title when signed_info is null or empty.
     */
    private void updateTalentInfo(TextView talentText) {
        if (VideoApplication.getUser().talent_v > 0) {
            talentLayout.setVisibility(View.VISIBLE);
            if (VideoApplication.getUser().talent_signed > 0) {
                if (VideoApplication.getUser().signed_info != null && StringUtils.isNotEmpty(VideoApplication.getUser().signed_info)) {
                    talentText.setText("秒拍签约达人 " + VideoApplication.getUser().signed_info);
                } else {
                    talentText.setText("秒拍签约达人");
                }
            } else {
                if (VideoApplication.getUser().signed_info != null && StringUtils.isNotEmpty(VideoApplication.getUser().signed_info)) {
                    talentText.setText(VideoApplication.getUser().signed_info);
                } else {
                    talentText.setText("秒拍达人");
                }
            }
        } else {
            talentLayout.setVisibility(View.GONE);
        }
    }

    //绑定点击事件等
    private void bindListeners() {
        iconLayout.setOnClickListener(this);
        boyCheck.setOnClickListener(this);
        girlCheck.setOnClickListener(this);
        titleLeftTextView.setOnClickListener(this);
        titleRightTextView.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        talentLayout.setOnClickListener(this);
    }

    public void onClick(View v) {
        // Hides the keyboard before handling any tap.
        hideSoftInput();
        switch (v.getId()) {
            case R.id.titleLeft:
                finish();
                break;
            case R.id.titleRightTextView:
                // Text fields are compared only at this point, while an avatar change has been
                // tracked since the pick. With neither changed, the screen simply closes without a
                // request.
                infoChanged = hasChanges();

                if (infoChanged || iconChanged) {
                    saveProfile();
                } else {
                    finish();
                }
                break;
            case R.id.profile_birthday_layout:
                showBirthdayPicker();
                break;
            case R.id.profile_ico_layout:
                // Opens the image chooser; the chosen image comes back through onImageSelected.
                uploadHelper.showChooser(0);
                break;
            case R.id.boy_checktv:
                boyCheck.setChecked(true);
                girlCheck.setChecked(false);
                break;
            case R.id.girl_checktv:
                girlCheck.setChecked(true);
                boyCheck.setChecked(false);
                break;
            case R.id.profile_address_layout:
                // The area picker writes the chosen area directly into addressText, which
                // saveProfile and hasChanges read back later.
                AreaPicker.getInstance().show(this, addressText);
                break;
            case R.id.profile_talent_layout:
                openTalentPage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        reportPageState(22);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Left-aligns the signature while it has non-blank text and right-aligns it when it is empty
     * or whitespace-only. The cached gravity value avoids calling setGravity on every keystroke.
     */
    TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (StringUtils.isNotEmpty(editable.toString().trim())) {
                if (gravity != Gravity.LEFT) {
                    gravity = Gravity.LEFT;
                    descEdit.setGravity(gravity);
                }
            } else {
                if (gravity != Gravity.RIGHT) {
                    gravity = Gravity.RIGHT;
                    descEdit.setGravity(gravity);
                }
            }
        }
    };
    /**
     * Declared after the watcher, but the watcher reads it only in callbacks that run after
     * construction, by which time it already holds LEFT.
     */
    private int gravity = Gravity.LEFT;

    /**
     * 保存用户信息
     */
    public void saveProfile() {
        // Checks connectivity first, so no input is read or validated while offline.
        if (!NetworkUtils.isNetworkAvailable(ProfileModifyActivity.this)) {
            NetworkErrorHandler.showNoNetwork();
            return;
        }
        nicknameInput = nicknameEdit.getText().toString().trim();
        descInput = descEdit.getText().toString().trim();
        areaInput = addressText.getText().toString().trim();
        birthdayValue = birthdayText.getText().toString().trim();
        // Checks run in order: non-empty nickname, weighted length from 4 to 30 via getByteLength,
        // allowed characters, then a chosen birthday. Each failure shows a toast and stops without
        // sending a request.
        if (StringUtils.isEmpty(nicknameInput)) {
            nicknameEdit.requestFocus();
            ToastUtils.show(R.string.change_name_error_null);
        } else if (((getByteLength(nicknameInput.trim()) < 4)) || (getByteLength(nicknameInput.trim()) > 30)) {
            ToastUtils.show(R.string.change_name_error_invaild_char);
        } else {
            // The pattern allows ASCII letters, digits, hyphen, underscore, whitespace and one
            // Unicode range; a nickname with any other character is refused.
            if (nicknameInput.length() == 0 || StringUtils.matchSequence(false,
                    "^[\\u4e00-\\u9fa5A-Za-z0-9\\-\\_\\s]*$",
                    nicknameInput)) {
                if (StringUtils.isEmpty(birthdayValue)) {
                    ToastUtils.show(R.string.regist_select_birthday);
                } else {
                    progressDialog.show();
                    // Gender is sent as 1 when the boy box is checked and 0 otherwise.
                    updateProfile(nicknameInput, (this.boyCheck.isChecked()) ? 1 : 0, descInput, areaInput, birthdayValue);
                }
            } else {
                ToastUtils.show(R.string.change_name_error_invaild_char);
            }
        }

    }

    /**
     * Weighs each character in turn: one inside the pattern's Unicode range counts 2 and any other
     * counts 1. For example, 15 characters from that range weigh 30 and pass the limit in
     * saveProfile, while 16 weigh 32 and fail. An empty string weighs 0.
     */
    public int getByteLength(String s) {
        int count = 0;

        for (int i = 0; i < s.length(); i++) {
            String tmp = s.substring(i, i + 1);
            if (tmp.matches("[\u0391-\uFFE5]")) {
                count += 2;
            } else {
                count++;
            }
        }
        return count;
    }

    protected void updateProfile(final String nickname, final int gender, final String desc,
            final String area, final String birthday) {

        // desc is always sent, as an empty string when blank. area is left out entirely when
        // empty, and sent blank when it equals the location hint text.
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("nick", nickname);
        params.put("gender", Integer.toString(gender));
        params.put("token", VideoApplication.getToken());
        if (StringUtils.isNotEmpty(desc)) {
            params.put("desc", desc);
        } else {
            params.put("desc", "");
        }
        // 如果地址不为空，保存修改地址信息
        if (StringUtils.isNotEmpty(area)) {
            if (StringUtils.equals(area, getString(R.string.userinfo_location))) {
                params.put("area", "");

            } else {
                params.put("area", area);
            }
        }
        // Birthday is sent as given; saveProfile has already rejected an empty one.
        params.put("birthday", birthday);

        new AsyncTask<Void, Integer, String>() {
            String iconUrl = null;
            String response = null;

            protected void onPreExecute() {
            }

            // Runs off the UI thread. The info POST happens only when infoChanged is set, and the
            // avatar upload only when iconChanged is set and the helper still holds a file with a
            // non-empty path. When a call is skipped, response or iconUrl stays null and the
            // branches below treat it as a failure.
            protected String doInBackground(Void[] parms) {
                if (infoChanged) {
                    response = com.yixia.videoeditor.commom.api.ApiClient.post(
                            com.yixia.videoeditor.commom.api.ApiClient.getBaseUrl() + "modify-info.json",
                            params);
                    Logger.debug("paramT " + response);
                }
                if (iconChanged && uploadHelper.imageFile != null && StringUtils.isNotEmpty(uploadHelper.imageFile.getPath())) {
                    // Decodes the file, scales it to 480 by 480 without filtering, and lets the
                    // helper process it before uploading. When a URL comes back, the icon is
                    // stored in the user object and preferences at once, before the outcome is
                    // decided.
                    uploadHelper.avatarBitmap = BitmapFactory.decodeFile(uploadHelper.imageFile.getPath());
                    if (uploadHelper.avatarBitmap != null && !uploadHelper.avatarBitmap.isRecycled()) {
                        Bitmap bm = Bitmap.createScaledBitmap(uploadHelper.avatarBitmap,
                                480,
                                480, false);
                        Bitmap newBitmap = uploadHelper.processBitmap(uploadHelper.imageFile, bm);
                        if (newBitmap != null) {
                        	iconUrl = ActivityHelper.uploadBitmap(newBitmap, VideoApplication.getToken(), "upload-icon.json");
                            Logger.debug("uploadIcon " + iconUrl);
                            if (StringUtils.isNotEmpty(iconUrl)) {
                                VideoApplication.getUser().icon = iconUrl;
                                PreferenceUtils.putString(ProfileModifyActivity.this,
                                        POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.ICON_YIXIA.toString(),
                                        VideoApplication.getUser().icon);

                            }
                        }
                    }
                }

                // Picks the outcome from the two flags, the response and iconUrl. Info only:
                // success stores the fields, and failure returns the server message. Icon only: a
                // URL is stored, and no URL returns the icon error. Both: no URL gives the general
                // error if the info failed, or the icon error if it succeeded. A URL with failed
                // info gives the server message, and the final branch stores everything when both
                // succeed.
                String result = null;
                if (infoChanged && ResponseUtils.isSuccess(response) && !iconChanged) {
                    VideoApplication.getUser().nickname = nickname;
                    VideoApplication.getUser().gender = gender;
                    VideoApplication.getUser().desc = desc;
                    VideoApplication.getUser().area = area;
                    VideoApplication.getUser().birthday = birthday;

                    PreferenceUtils.putString(ProfileModifyActivity.this,
                            POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.NICK_YIXIA.toString(),
                            VideoApplication.getUser().nickname);
                    PreferenceUtils.putInt(ProfileModifyActivity.this,
                            POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.GENDER.toString(),
                            VideoApplication.getUser().gender);
                    PreferenceUtils.putString(ProfileModifyActivity.this,
                            POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.USER_DESC.toString(),
                            VideoApplication.getUser().desc);
                    PreferenceUtils.putString(ProfileModifyActivity.this,
                            POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.AREA.toString(),
                            VideoApplication.getUser().area);
                    PreferenceUtils.putString(ProfileModifyActivity.this,
                            POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.BIRTHDAY.toString(),
                            VideoApplication.getUser().birthday);

                    result = getString(R.string.operation_success);
                } else if (iconChanged && StringUtils.isNotEmpty(iconUrl) && !infoChanged) {
                    VideoApplication.getUser().icon = iconUrl;
                    PreferenceUtils.putString(ProfileModifyActivity.this,
                            POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.ICON_YIXIA.toString(),
                            VideoApplication.getUser().icon);

                    result = getString(R.string.operation_success);
                } else if (infoChanged && !ResponseUtils.isSuccess(response) && !iconChanged) {
                    // the upload operation fail
                    result = ResponseUtils.getMessage(response);
                } else if (iconChanged && StringUtils.isEmpty(iconUrl) && !infoChanged) {
                    // the upload operation fail
                    result = getString(R.string.operation_error_ico);
                } else if (iconChanged && StringUtils.isEmpty(iconUrl) && infoChanged && !ResponseUtils.isSuccess(response)) {
                    // the upload operation fail
                    result = getString(R.string.operation_error);
                } else if (iconChanged && StringUtils.isEmpty(iconUrl) && infoChanged && ResponseUtils.isSuccess(response)) {
                    // the upload operation fail
                    result = getString(R.string.operation_error_ico);
                } else if (iconChanged && StringUtils.isNotEmpty(iconUrl) && infoChanged && !ResponseUtils.isSuccess(response)) {
                    // the upload operation fail
                    result = ResponseUtils.getMessage(response);
                } else {

                    VideoApplication.getUser().nickname = nickname;
                    VideoApplication.getUser().gender = gender;
                    VideoApplication.getUser().desc = desc;
                    VideoApplication.getUser().icon = iconUrl;
                    VideoApplication.getUser().area = area;
                    VideoApplication.getUser().birthday = birthday;
                    PreferenceUtils.putString(ProfileModifyActivity.this,
                            POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.ICON_YIXIA.toString(),
                            VideoApplication.getUser().icon);
                    PreferenceUtils.putString(ProfileModifyActivity.this,
                            POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.NICK_YIXIA.toString(),
                            VideoApplication.getUser().nickname);
                    PreferenceUtils.putInt(ProfileModifyActivity.this,
                            POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.GENDER.toString(),
                            VideoApplication.getUser().gender);
                    PreferenceUtils.putString(ProfileModifyActivity.this,
                            POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.USER_DESC.toString(),
                            VideoApplication.getUser().desc);
                    PreferenceUtils.putString(ProfileModifyActivity.this,
                            POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.AREA.toString(),
                            VideoApplication.getUser().area);
                    PreferenceUtils.putString(ProfileModifyActivity.this,
                            POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.BIRTHDAY.toString(),
                            VideoApplication.getUser().birthday);

                    result = getString(R.string.operation_success);
                }
                return result;
            }

            // Runs on the UI thread once the background work returns.
            protected void onPostExecute(String result) {
                showResult(result);
            }

            // Success is recognised by comparing the returned text with the success string; a
            // broadcast then signals the change and the screen closes. Any other non-empty text is
            // shown and the form stays open. A null or empty result, such as an empty server
            // message, shows the generic error.
            protected void showResult(String result) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                if (StringUtils.isNotEmpty(result)) {
                    ToastUtils.show(result);
                    if (StringUtils.equals(result, getString(R.string.operation_success))) {
                        sendBroadcast(new Intent("com.yixia.videoeditor.broadcast.activity.profile.suc"));
                        finish();
                    }
                } else {
                    ToastUtils.show(getString(R.string.operation_error));
                }
            }

        }.execute();
    }

    // detect if anything is changed on user info
    private boolean hasChanges() {
        // Compares the raw, untrimmed field text with the stored values, so adding only trailing
        // spaces counts as a change even though saveProfile trims before sending. Gender is
        // compared as 1 for boy and 0 otherwise.
        int gender = boyCheck.isChecked() ? 1 : 0;
        return (!StringUtils.equals(VideoApplication.getUser().nickname, nicknameEdit.getText().toString())
                || !StringUtils.equals(VideoApplication.getUser().desc, descEdit.getText().toString())
                || !(VideoApplication.getUser().gender == gender)
                || !StringUtils.equals(VideoApplication.getUser().area, addressText.getText().toString())
                || !StringUtils.equals(VideoApplication.getUser().birthday, birthdayText.getText().toString()));
    }

    @Override
    protected void onDestroy() {
        // Frees the helper's avatar bitmap only when originalBitmap is set, the avatar is a
        // different object from it, and the avatar is not yet recycled. This way a bitmap also
        // held as originalBitmap is never released here.
        if (originalBitmap != null && uploadHelper.avatarBitmap != null && !uploadHelper.avatarBitmap
                .equals(originalBitmap) && !uploadHelper.avatarBitmap.isRecycled()) {
            uploadHelper.avatarBitmap.recycle();
        }

        super.onDestroy();
    }

    @Override
    public void onImageSelected(String path) {
        iconChanged = true;
        Logger.info("[path:" + path);
        ImageLoader.display(iconView, ImageLoader.getUri(path));
    }

    private void showBirthdayPicker() {
        // Seeds the picker from birthdayValue, falling back to 1 January 1995 (month index 0) when
        // it cannot be parsed.
        Calendar calendar = Calendar.getInstance();
        int[] birthday = TimeUtils.parseBirthday(birthdayValue);
        if (null != birthday) {
            // TimeUtils.parseBirthday gives a 1-based month, while Calendar months are 0-based. For
            // example, "1995-03-10" becomes month index 2. A month value of 0 or less is clamped
            // to January.
            calendar.set(birthday[0], birthday[1] > 0 ? birthday[1] - 1 : 0, birthday[2]);
        } else {
            calendar.set(1995, 0, 1);
        }

        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                // The picked date becomes text such as "1995-03-10". saveProfile later reads it
                // back from birthdayText, and showBirthdayPicker reuses it on the next open.
                birthdayValue = TimeUtils.format(date, "yyyy-MM-dd");
                birthdayText.setText(birthdayValue);
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setSubmitColor(baseContext.getResources().getColor(R.color.pickerview_topbar_title))
                .setTitleColor(baseContext.getResources().getColor(R.color.pickerview_topbar_title)).build();

        pvTime.setDate(calendar);
        pvTime.show();

    }

    // 打开达人页面
    private void openTalentPage() {
        // Needs a user and a non-empty token; otherwise the tap does nothing. The token is
        // formatted into the page URL, and the browser is told to offer refresh but no sharing.
        if (VideoApplication.getUser() != null && StringUtils.isNotEmpty(VideoApplication.getToken())) {
            Intent intent = new Intent(this, InternalBrowserActivity.class);
            String url = this.getString(R.string.certificate_miaopai_talent_url_new, VideoApplication.getToken());
            intent.putExtra("url", url);
            intent.putExtra("needShare", false);
            intent.putExtra("needRefresh", true);
            startActivity(intent);
        }
    }
}
