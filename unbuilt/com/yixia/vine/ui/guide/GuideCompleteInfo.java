package com.yixia.vine.ui.guide;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.BaseAPI;
import com.yixia.vine.log.Logger;
import com.yixia.vine.po.POUser;
import com.yixia.vine.ui.login.LoginBaseActivity;
import com.yixia.videoeditor.login.ui.PhoneRegisterActivity;
import com.yixia.vine.ui.view.CircleImageView;
import com.yixia.vine.utils.DeviceUtils;
import com.yixia.vine.utils.JsonUtils;
import com.yixia.vine.utils.SelectIcoDialog;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.ToastUtils;
import com.yixia.vine.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class GuideCompleteInfo extends LoginBaseActivity implements
		View.OnClickListener {

	private EditText nickEditText;
	private TextView nickErrorTextView;

	private CheckedTextView boyCheckedTextView;
	private CheckedTextView girlCheckedTextView;
	private CircleImageView user_header_icon;
	private ImageView userCoverImageView;
	private String nick = null;
	public static final int COVER = 41;
	private ImageView camera_icon;
	public static final int COVER_ALBUM = 6;
	public static final int ICON_ALBUM = 5;
	public static final int PHOTOICON = 11;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guid_completinformation);

		findViewById(R.id.gui_completionNext).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (nickEditText != null) {
							nick = nickEditText.getText().toString();
							if (StringUtils.isEmpty(nick)) {
								ToastUtils.showToast(R.string.nick_empty_error);
							} else {
								modfiyName();
							}
						}
					}

				});
		userCoverImageView = (ImageView) findViewById(R.id.user_cover);
		int width = DeviceUtils.getScreenWidth(this);
		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) userCoverImageView
				.getLayoutParams();
		params.height = width * 340 / 640;
		if (StringUtils.isNotEmpty(VineApplication.getCurrentUser().cover)) {
			mImageFetcher.loadImage(VineApplication.getCurrentUser().cover,
					userCoverImageView, R.drawable.my_detail_bg);
		}
		nickErrorTextView = (TextView) findViewById(R.id.nick_error_textview);
		nickEditText = (EditText) findViewById(R.id.et_nick);
		nickEditText.setText(VineApplication.getCurrentUser().nickname);
		if (nickEditText != null) {
			nickEditText.setSelection(VineApplication.getCurrentUser().nickname
					.length());
		}

		user_header_icon = (CircleImageView) findViewById(R.id.user_header_icon);
		user_header_icon.setCornerRadius(30);
		user_header_icon.setOnClickListener(GuideCompleteInfo.this);
		camera_icon = (ImageView) findViewById(R.id.camera_icon);
		if (StringUtils.isNotEmpty(VineApplication.getCurrentUser().icon)) {
			mImageFetcher.loadImage(VineApplication.getCurrentUser().icon,
					user_header_icon, R.drawable.my_detail_bg);
			camera_icon.setVisibility(View.GONE);
		}
		boyCheckedTextView = (CheckedTextView) findViewById(R.id.boy_button);
		boyCheckedTextView.setOnClickListener(this);
		girlCheckedTextView = (CheckedTextView) findViewById(R.id.girl_button);
		girlCheckedTextView.setOnClickListener(this);
		if (VineApplication.getCurrentUser().gender == 1) {
			boyCheckedTextView.setChecked(true);
		} else {
			girlCheckedTextView.setChecked(true);
		}

		titleText.setText(R.string.guid_complete_personalinfomation);
		titleRightTextView.setVisibility(View.VISIBLE);
		titleRightTextView.setTypeface(null, Typeface.NORMAL);
		titleRightTextView.setText(R.string.skip);
		titleRightTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	public void modfiyName() {
		nick = nickEditText.getText().toString();
		if (StringUtils.isEmpty(nick)) {
			nickEditText.requestFocus();
			nickErrorTextView
					.setText(R.string.change_name_error_null);
			nickErrorTextView.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					nickErrorTextView.setText("");
					nickErrorTextView.setVisibility(View.GONE);
				}
			}, 3000);

		} else {
			nick = nick.trim();
			int length = length(nick);
			if (length < 4 || length > 30) {
				nickErrorTextView
						.setText(getString(R.string.change_name_length));
				nickErrorTextView.setVisibility(View.VISIBLE);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						nickErrorTextView.setText("");
						nickErrorTextView.setVisibility(View.GONE);
					}
				}, 3000);
			} else {
				if (nick.length() != 0) {
					String format = "^[\\u4e00-\\u9fa5A-Za-z0-9\\-\\_\\s]*$";
					if (!Utils.matchSequence(false, format, nick)) {
						nickErrorTextView
								.setText(getString(R.string.change_name_error_invaild_char));
						nickErrorTextView.setVisibility(View.VISIBLE);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								nickErrorTextView.setText("");
								nickErrorTextView.setVisibility(View.GONE);
							}
						}, 3000);
						return;
					}
				}
				changeNickAndGender(nick,
						boyCheckedTextView.isChecked() ? 1 : 0);
			}
		}
	}

	/*
	 * 计算几个字符，一个汉字等于两个字符
	 */
	public int length(String value) {
		int valueLength = 0;
		String chinese = "[\u0391-\uFFE5]";
		/* 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1 */
		for (int i = 0; i < value.length(); i++) {
			/* 获取一个字符 */
			String temp = value.substring(i, i + 1);
			/* 判断是否为中文字符 */
			if (temp.matches(chinese)) {
				/* 中文字符长度为2 */
				valueLength += 2;
			} else {
				/* 其他字符长度为1 */
				valueLength += 1;
			}
		}
		return valueLength;
	}

	@Override
	public void onBackPressed() {
		if (VineApplication.getCurrentUser().otherLoginMethod == 3) {
			startActivity(GuideWeiboFriendsActivity.class);
		} else if (VineApplication.getCurrentUser().otherLoginMethod == 7) {
			startActivity(new Intent(this, PhoneRegisterActivity.class)
					.putExtra("type", 2));
		} else {
			startActivity(GuideImportContact.class);
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_header_icon:
			InputMethodManager inputMethodManagerInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManagerInputMethodManager.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(), 2);
			inputMethodManagerInputMethodManager.showSoftInput(
					user_header_icon, InputMethodManager.SHOW_FORCED);
			SelectIcoDialog();
			setCropType(110);
			break;
		case R.id.boy_button:
			boyCheckedTextView.setChecked(true);
			girlCheckedTextView.setChecked(false);
			break;
		case R.id.girl_button:
			boyCheckedTextView.setChecked(false);
			girlCheckedTextView.setChecked(true);
			break;
		}
	}

	public SelectIcoDialog mDialogFile;

	public void SelectIcoDialog() {
		if (mDialogFile == null) {
			mDialogFile = new SelectIcoDialog(GuideCompleteInfo.this,
					R.style.ListDialog);
		}
		mDialogFile
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.reset_photos:
							setCropType(ICON_ALBUM);
							openAlbum(110);
							break;
						case R.id.reset_capture:
							setCropType(PHOTOICON);
							openCamera(110);
							break;
						}
					}
				});
		if (mDialogFile != null) {
			mDialogFile.show("test", Gravity.BOTTOM);
		}
	}

	protected void changeNickAndGender(final String nick, final int gender) {
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("nick", nick);
		params.put("gender", Integer.toString(gender));
		params.put("token", VineApplication.getUserToken());
		new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				showProgressDialog();
			};

			@Override
			protected void onPostExecute(String result) {
				cancelProgressDialog();
				if (JsonUtils.parserJson(result)) {
					ToastUtils.showToast(R.string.operation_success);
					VineApplication.getCurrentUser().nickname = nick;
					VineApplication.getCurrentUser().gender = gender;
					Utils.putSharePreference(GuideCompleteInfo.this,
							POUser.TOKEN.USERINFO.toString(),
							POUser.TOKEN.NICK_YIXIA.toString(), nick);
					Utils.putSharePreference(GuideCompleteInfo.this,
							POUser.TOKEN.USERINFO.toString(),
							POUser.TOKEN.GENDER.toString(), gender);
					onBackPressed();
				} else {
					nickErrorTextView
							.setText(getString(R.string.change_name_nichname_exist));
					nickErrorTextView.setVisibility(View.VISIBLE);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							nickErrorTextView.setText("");
							nickErrorTextView.setVisibility(View.GONE);
						}
					}, 3000);
				}
			}

			@Override
			protected String doInBackground(Void... arg0) {
				String paramT = BaseAPI.postRequestString(
						"http://api.service.example/m/modify-info.json", params);
				Logger.systemErr("paramT " + paramT);
				return paramT;
			}
		}.execute();
	}

	@Override
	protected void onCallbackResult(POUser user) {

	}

	private void openCamera(int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("camerasensortype", 2);
		intent.putExtra("autofocus", true);
		intent.putExtra(
				MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
						"temp.jpg")));
		cropType = requestCode;
		startActivityForResult(intent, 1);
	}

	private void openAlbum(int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		cropType = requestCode;
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onUploadSuccessed(String url) {
		onUploadSuccessed(cropType, url);
	}

	// 图片上传完成的监听，如果头像接口返回为true，则调用此监听
	public void onUploadSuccessed(int type, String url) {
		if (type == 110) {
			if (StringUtils.isNotEmpty(url)) {
				if (mImageFetcher != null) {
					mImageFetcher.loadImage(url, user_header_icon);
				}
			}
		}
		camera_icon.setVisibility(View.GONE);
	}

	private void updateUserCover(String cover) {
		if (cover != null) {
			VineApplication.getCurrentUser().cover = cover;

			SharedPreferences sp = getSharedPreferences(
					POUser.TOKEN.USERINFO.toString(), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(POUser.TOKEN.USER_COVER.toString(), cover);
			editor.commit();
		}
	}

	private void showCover() {
		if (StringUtils.isNotEmpty(VineApplication.getCurrentUser().cover)) {
			if (mImageFetcher != null) {
				mImageFetcher.loadImage(VineApplication.getCurrentUser().cover,
						user_header_icon);
			}
		}
	}

	public void showIcon() {
		if (StringUtils.isNotEmpty(VineApplication.getCurrentUser().icon)) {
			if (mImageFetcher != null) {
				mImageFetcher.loadImage(VineApplication.getCurrentUser().icon,
						user_header_icon);
			}
		}
	}

	private void setCropType(int value) {
		cropType = value;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		showIcon();
	}
}
