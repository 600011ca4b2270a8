/*
 * Lets the signed-in user edit nickname, signature, gender, area and avatar, starting from the
 * application-wide user object. Clicking the title's right view runs hasChanged for the text
 * fields. Together with the iconChanged flag set by onAvatarSelected, that decides whether to
 * finish at once or call saveProfile. saveProfile validates the nickname and calls updateProfile,
 * whose background task posts the text fields, uploads the avatar, then copies whatever succeeded
 * into the user object and preferences. On success it broadcasts a profile intent and closes; the
 * two change flags are shared between the click handler and that task.
 */
package com.yixia.videoeditor.ui.my;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.base.UploadImageBaseActivity;
import com.yixia.videoeditor.utils.AvatarPicker;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.ResponseUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;
import com.yixia.videoeditor.utils.UploadFileHelper;
import com.yixia.videoeditor.utils.UriUtils;
import com.yixia.videoeditor.task.BaseAsyncTask;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.log.Logger;

import java.util.HashMap;

public class ProfileModifyActivity extends UploadImageBaseActivity implements View.OnClickListener, AvatarPicker.AvatarCallback {

	// 个人资料
	private EditText nicknameEdit; // 昵称
	private SimpleDraweeView avatar; // 头像
	private CheckedTextView boyCheck; // 男
	private CheckedTextView girlCheck; // 女
	private EditText signEdit; // 签名

	// 进度条
	private ProgressDialog progressDialog = null;

	// 修改后的数据
	private String nickname, desc; // 设置提交到服务器的数据
	// 地区
	public CityPickerDialog cityDialog;
	/**
	 * province and city hold the last confirmed city-picker choice, and location is their
	 * space-joined text shown in addressText. area is the trimmed address text that saveProfile
	 * hands to updateProfile.
	 */
	private String province;
	private String city;
	private String location;
	private TextView addressText;
	private String area;
	private RelativeLayout addressLayout;
	
	// 修改存储的数据
	private boolean nickChanged = false;
	/**
	 * Set only by onAvatarSelected and read by the click handler and the upload task. The
	 * nickChanged flag above is overwritten by hasChanged on every save click and covers nickname,
	 * signature, gender and area, not just the nickname.
	 */
	private boolean iconChanged = false;
	private RelativeLayout iconLayout;

	// 最大昵称字符
	private int maxNameLength = 30;
	// 最小昵称字符
	private int minNameLength = 4;

	private Bitmap initialBitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_modify);
		initViews();
		bindClickListeners();

		// 创建进度条
		progressDialog = new ProgressDialog(ProfileModifyActivity.this);
		progressDialog.setMessage(getResources().getText(R.string.edit_profile));
		
		// Keeps the keyboard hidden on entry and resizes the layout when it opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// Attaches to the inherited page helper under id 22; onResume passes the same id to
		// resumeAttached.
		attach(ProfileModifyActivity.this, 22);

		// The picker reports a chosen image through onAvatarSelected; its pendingFile and bitmap
		// fields are read later by the upload task.
		avatarPicker = new AvatarPicker(this);
		avatarPicker.setCallback(this);
	}

	/**
	 * 初始化控件，设置资料
	 */
	private void initViews() {

		titleLeftView.setVisibility(View.VISIBLE);
		titleTextView.setText(getString(R.string.edit_profile));
		titleRightView.setVisibility(View.VISIBLE);
		titleRightView.setText(R.string.complete);

		// 显示编辑昵称 头像 地区信息
		nicknameEdit = (EditText) findViewById(R.id.tv_username);
		signEdit = (EditText) findViewById(R.id.edt_sign);
		signEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Consumes Enter key events from the signature field; other editor actions,
				// including those with a null event, fall through to default handling.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});
		avatar = (SimpleDraweeView) findViewById(R.id.icon_header);
		iconLayout = (RelativeLayout) findViewById(R.id.profile_ico_layout);
		// A blank icon URL falls back to a bundled resource URI.
		if (StringUtils.isNotEmpty(VideoApplication.getUser().icon)) {
			ImageLoader.display(avatar, Uri.parse(VideoApplication.getUser().icon));
		} else {
			ImageLoader.display(avatar, Uri.parse("res:///2130838482"));
		}

		boyCheck = (CheckedTextView) findViewById(R.id.boy_checktv);
		girlCheck = (CheckedTextView) findViewById(R.id.girl_checktv);
		nicknameEdit.setText(VideoApplication.getUser().nickname);
		// 光标移动最后面
		Editable etext = nicknameEdit.getText();
		// Both calls put the cursor after the last character; the second is skipped for an empty
		// nickname.
		Selection.setSelection(etext, etext.length());
		if (StringUtils.isNotEmpty(VideoApplication.getUser().nickname)) {
			nicknameEdit.setSelection(VideoApplication.getUser().nickname.length());
		}
		signEdit.setText(VideoApplication.getUser().desc);

		// Gender 0 selects the female option and any other value selects the male one; saveProfile
		// and hasChanged map the checks back to 1 for male and 0 otherwise.
		if (VideoApplication.getUser().gender == 0) {
			girlCheck.setChecked(true);
			boyCheck.setChecked(false);
		} else {
			boyCheck.setChecked(true);
			girlCheck.setChecked(false);
		}

		// 地区
		addressText = (TextView) findViewById(R.id.tv_address);
		addressLayout = (RelativeLayout) findViewById(R.id.profile_address_layout);

		// With no stored area the placeholder string is shown; updateProfile and the task later
		// turn that placeholder back into an empty area.
		if (VideoApplication.getUser() != null && StringUtils.isNotEmpty(VideoApplication.getUser().area)) {
			String area = VideoApplication.getUser().area;
			addressText.setText(area);
		} else {
			addressText.setText(getString(R.string.userinfo_location));
		}

		
	}

	private void bindClickListeners() {
		iconLayout.setOnClickListener(this);
		boyCheck.setOnClickListener(this);
		girlCheck.setOnClickListener(this);
		titleLeftView.setOnClickListener(this);
		titleRightView.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
	}

	public void showCityPicker() {
		// The dialog is built once and reused, but the confirm listener is set again on every
		// call.
		if (cityDialog == null)
			cityDialog = new CityPickerDialog(this, R.style.ListDialog);
		cityDialog.setOnConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				switch (v.getId()) {
				case R.id.ok_button_select_city:
					try {
						province = cityDialog.province;
						city = cityDialog.city;
						// For example province "P" and city "C" display "P C"; this text is what
						// hasChanged compares and what saveProfile sends as area.
						location = province + " " + city;

						addressText.setText(location);
					} catch (Exception e) {

					}
					break;

				default:
					break;
				}

			}
		});
		if (cityDialog != null) {
			cityDialog.showAt(Gravity.BOTTOM);
		}
	}

	@Override
	public void onClick(View view) {
		// 取消输入法
		hideInputMethod();
		switch (view.getId()) {
		case R.id.titleLeft:
			finish();
			break;
		case R.id.titleRightTextView:
			// 保存个人信息到服务器
			nickChanged = hasChanged();
			if (nickChanged || iconChanged) {
				saveProfile();
			} else {
				finish();
			}
			break;
		case R.id.profile_ico_layout:
			// 打开图片上传界面
			avatarPicker.openChooser(0);
			break;
		case R.id.boy_checktv:
			boyCheck.setChecked(true);
			girlCheck.setChecked(false);
			break;
		case R.id.girl_checktv:
			girlCheck.setChecked(true);
			boyCheck.setChecked(false);
			break;
		case R.id.profile_address_layout:// 选择城市
			showCityPicker();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		resumeAttached(22);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 修改个人资料
	 */
	public void saveProfile() {
		// Checks run in order: network, empty nickname, weighted length from 4 to 30, then allowed
		// characters; any failure shows a toast and the progress dialog is never shown.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			NetworkErrorHandler.showNoNetwork();
		} else {
			nickname = nicknameEdit.getText().toString().trim();
			if (StringUtils.isEmpty(nickname)) {
				nicknameEdit.requestFocus();
				ToastUtils.show(R.string.change_name_error_null);
			} else {
				int charNums = countChars(nickname.trim());
				// Example: "ab" weighs 2 and is rejected, while "ab中" weighs 4 and passes.
				if (charNums < minNameLength || charNums > maxNameLength) {
					ToastUtils.show(R.string.change_name_error_invaild_char);
					return;
				}
				// The pattern handed to PreferenceUtils.matches lists CJK ideographs from U+4E00
				// to U+9FA5, ASCII letters, digits, hyphen, underscore and whitespace as the
				// allowed characters.
				if (nickname.length() != 0 && !PreferenceUtils.matches(false, "^[\\u4e00-\\u9fa5A-Za-z0-9\\-\\_\\s]*$", nickname)) {
					ToastUtils.show(R.string.change_name_error_invaild_char);
				} else {
					desc = signEdit.getText().toString().trim();
					area = addressText.getText().toString().trim();
					// The dialog stays up until onPostExecute dismisses it.
					progressDialog.show();
					updateProfile(nickname, boyCheck.isChecked() ? 1 : 0, desc, area);
				}
			}
		}
	}

	/**
	 * 计算字符串长度
	 */
	public int countChars(String str) {
		// Each character in the range U+0391 to U+FFE5, which includes CJK ideographs and
		// full-width forms, counts 2 and every other character counts 1. For example "ab中文" gives
		// 1+1+2+2 = 6.
		int dchars = 0;
		for (int i = 0; i < str.length(); i++) {
			String temp = str.substring(i, i + 1);
			if (temp.matches("[\u0391-\uFFE5]")) {
				dchars += 2;
			} else {
				dchars++;
			}
		}
		return dchars;
	}

	/**
	 * 
	 * @param newNick
	 *            新昵称
	 * @param newGender
	 *            新性别
	 */
	protected void updateProfile(final String newNick, final int newGender, final String newDesc, final String newArea) {
		// nick, gender and token are always sent, and a blank signature is sent as an empty desc.
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("nick", newNick);
		params.put("gender", Integer.toString(newGender));
		params.put("token", VideoApplication.getToken());
		if (StringUtils.isNotEmpty(newDesc)) {
			params.put("desc", newDesc);
		} else {
			params.put("desc", "");
		}

		// A blank area is left out of the form, and the placeholder text is sent as an empty area.
		if (StringUtils.isNotEmpty(newArea)) {
			if (StringUtils.isEqual(newArea, getString(R.string.userinfo_location))) {
				params.put("area", "");
			} else {
				params.put("area", newArea);
			}

		}
		new BaseAsyncTask<Void, Void, String>() {
			String response = null;
			String iconUrl = null;

			@Override
			protected void onPreExecute() {

			}

			@Override
			protected String doInBackground(Void... voids) {

				// Text fields are posted only when hasChanged reported an edit; otherwise response
				// stays null.
				if (nickChanged) {
					response = ApiClient.post(ApiClient.getBaseUrl() + "modify-info.json", params);
					Logger.info("paramT " + response);
				}
				if (iconChanged) {

					// The chosen file is decoded, scaled to 480 by 480 pixels without filtering,
					// run through the picker's processBitmap and uploaded. A non-empty returned
					// URL becomes the icon in memory and preferences right away.
					if (avatarPicker.pendingFile != null && StringUtils.isNotEmpty(avatarPicker.pendingFile.getPath())) {

						avatarPicker.bitmap = BitmapFactory.decodeFile(avatarPicker.pendingFile.getPath());
						if (avatarPicker.bitmap != null && !avatarPicker.bitmap.isRecycled()) {
							Bitmap mInPhotoBitmap = Bitmap.createScaledBitmap(avatarPicker.bitmap, 480, 480, false);
							Bitmap bitmap = avatarPicker.processBitmap(avatarPicker.pendingFile, mInPhotoBitmap);
							if (bitmap != null) {
								iconUrl = UploadFileHelper.uploadImage(bitmap, VideoApplication.getToken(), "upload-icon.json");

								Logger.info("uploadIcon " + iconUrl);

								if (StringUtils.isNotEmpty(iconUrl)) {
									VideoApplication.getUser().icon = iconUrl;
									PreferenceUtils.putString(ProfileModifyActivity.this, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.ICON_YIXIA.toString(), VideoApplication.getUser().icon);
								}

							}
						}
					}

				}

				// This chain sorts out the one or two request results. Text-only or icon-only
				// success updates local state and returns the success string; failures return the
				// server message or an icon or generic error string. Since saveProfile runs only
				// when a flag is set, the final else is reached only when the text post succeeded
				// and an icon URL came back, and it then stores every field.
				if (nickChanged && ResponseUtils.isSuccess(response) && !iconChanged) {
					VideoApplication.getUser().nickname = newNick;
					VideoApplication.getUser().gender = newGender;
					VideoApplication.getUser().desc = newDesc;
					// The placeholder address is stored locally as an empty area.
					VideoApplication.getUser().area = StringUtils.isEqual(newArea, getString(R.string.userinfo_location)) ? "" : newArea;
					PreferenceUtils.putString(ProfileModifyActivity.this, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.NICK_YIXIA.toString(), VideoApplication.getUser().nickname);
					PreferenceUtils.putInt(ProfileModifyActivity.this, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.GENDER.toString(), VideoApplication.getUser().gender);
					PreferenceUtils.putString(ProfileModifyActivity.this, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.USER_DESC.toString(), VideoApplication.getUser().desc);
					PreferenceUtils.putString(ProfileModifyActivity.this, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.AREA.toString(), VideoApplication.getUser().area);
					return getString(R.string.operation_success);
				} else if (iconChanged && StringUtils.isNotEmpty(iconUrl) && !nickChanged) {
					VideoApplication.getUser().icon = iconUrl;
					PreferenceUtils.putString(ProfileModifyActivity.this, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.ICON_YIXIA.toString(), VideoApplication.getUser().icon);
					return getString(R.string.operation_success);
				} else if (nickChanged && !ResponseUtils.isSuccess(response) && !iconChanged) {
					return ResponseUtils.getMessage(response);
				} else if (iconChanged && StringUtils.isEmpty(iconUrl) && !nickChanged) {
					return getString(R.string.operation_error_ico);
				} else if (iconChanged && StringUtils.isEmpty(iconUrl) && nickChanged && !ResponseUtils.isSuccess(response)) {
					return getString(R.string.operation_error);
				} else if (iconChanged && StringUtils.isEmpty(iconUrl) && nickChanged && ResponseUtils.isSuccess(response)) {
					// Here the server accepted the text fields but the upload gave no URL, so the
					// icon error is returned and this branch writes nothing to the user object.
					return getString(R.string.operation_error_ico);
				} else if (iconChanged && StringUtils.isNotEmpty(iconUrl) && nickChanged && !ResponseUtils.isSuccess(response)) {
					return ResponseUtils.getMessage(response);
				} else {
					VideoApplication.getUser().nickname = newNick;
					VideoApplication.getUser().gender = newGender;
					VideoApplication.getUser().desc = newDesc;
					VideoApplication.getUser().icon = iconUrl;
					VideoApplication.getUser().area = StringUtils.isEqual(newArea, getString(R.string.userinfo_location)) ? "" : newArea;
					PreferenceUtils.putString(ProfileModifyActivity.this, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.ICON_YIXIA.toString(), VideoApplication.getUser().icon);
					PreferenceUtils.putString(ProfileModifyActivity.this, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.NICK_YIXIA.toString(), VideoApplication.getUser().nickname);
					PreferenceUtils.putInt(ProfileModifyActivity.this, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.GENDER.toString(), VideoApplication.getUser().gender);
					PreferenceUtils.putString(ProfileModifyActivity.this, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.USER_DESC.toString(), VideoApplication.getUser().desc);
					PreferenceUtils.putString(ProfileModifyActivity.this, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.AREA.toString(), VideoApplication.getUser().area);
					return getString(R.string.operation_success);
				}

			}

			@Override
			protected void onPostExecute(String result) {
				if (progressDialog != null)
					progressDialog.dismiss();
				// An empty result, such as a blank server message, shows the generic error and
				// keeps the screen open; only the exact success string leads to the broadcast and
				// finish.
				if (StringUtils.isNotEmpty(result)) {
					ToastUtils.show(result);
				} else {
					ToastUtils.show(getString(R.string.operation_error));
					return;
				}
				if (StringUtils.isEqual(result, getString(R.string.operation_success))) {
					sendBroadcast(new Intent("com.yixia.videoeditor.broadcast.activity.profile.suc"));
					finish();
				}
			}
		}.execute(new Void[0]);
	}

	/**
	 * 对比修改
	 */
	private boolean hasChanged() {
		// Maps the check boxes to the codes saveProfile sends, male 1 and female 0, then compares
		// each field against the stored user, taking the address as its displayed text.
		int sex = 0;
		if (boyCheck.isChecked()) {
			sex = 1;
		} else {
			sex = 0;
		}
		// 对比修改
		if (!StringUtils.isEqual(VideoApplication.getUser().nickname, nicknameEdit.getText().toString()) || !StringUtils.isEqual(VideoApplication.getUser().desc, signEdit.getText().toString())
				|| VideoApplication.getUser().gender != sex || !StringUtils.isEqual(VideoApplication.getUser().area, addressText.getText().toString()))
			return true;
		return false;

	}

	// 保证修改后的图片不干扰原图片
	@Override
	protected void onDestroy() {
		// Recycles the picker's bitmap only when initialBitmap is set and the picker holds a
		// different bitmap that is not yet recycled.
		if (initialBitmap != null && avatarPicker.bitmap != null && !avatarPicker.bitmap.equals(initialBitmap) && !avatarPicker.bitmap.isRecycled()) {
			avatarPicker.bitmap.recycle();
		}
		super.onDestroy();
	}

	@Override
	public void onAvatarSelected(String filePath) {
		// Only marks the avatar as changed and previews the local file; the upload waits for the
		// save click.
		iconChanged = true;
		Logger.debug("[path:" + filePath);
		ImageLoader.display(avatar, UriUtils.fromPath(filePath));
	}

}
