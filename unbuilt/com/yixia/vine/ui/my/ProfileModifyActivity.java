/*
 * Lets the signed-in user edit their profile, reading the current values from
 * VineApplication.getCurrentUser() in onStart. Name, introduction and account binding open other
 * activities. Avatar, gender and region open bottom dialogs. A gender or region choice is posted
 * to modify-info.json in an AsyncTask; on success the task updates the in-memory user, stores the
 * value in shared preferences and redraws that field. A boolean per kind blocks a second post
 * while one is pending. For images, the inherited cropType is set before the camera or album is
 * launched, and the base class's upload callback routes the returned URL by that value.
 */
package com.yixia.vine.ui.my;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.BaseAPI;
import com.yixia.vine.log.Logger;
import com.yixia.vine.po.POUser;
import com.yixia.vine.ui.base.FragmentBaseActivity;
import com.yixia.vine.ui.setting.BindAccountManageActivity;
import com.yixia.vine.ui.view.CircleImageView;
import com.yixia.vine.utils.JsonUtils;
import com.yixia.vine.utils.SelectIcoDialog;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.ToastUtils;
import com.yixia.vine.utils.Utils;

import java.io.File;
import java.util.HashMap;

public class ProfileModifyActivity extends FragmentBaseActivity implements
		View.OnClickListener {

	private RelativeLayout profile_name_layout;
	private RelativeLayout profile_sex_layout;
	private RelativeLayout profile_location_layout;
	private RelativeLayout profile_birthdate_layout;
	private RelativeLayout profile_introduction_layout;
	private RelativeLayout profile_accountmanage_layout;
	private TextView UserNname;
	private TextView Sex;
	private TextView location;
	private TextView Datebirth;
	private TextView Introduction;
	private CircleImageView icon;
	private ImageView cover;
	private RelativeLayout ico;
	/**
	 * Follows showSex: 0 means female and 1 male; it also preselects the gender wheel.
	 */
	private int mGenderIndex = 0;
	private int mProvinceIndex;
	private int mCityIndex;
	private String regionString;
	private String cityString;
	public SelectIcoDialog mDialogFile;
	public SelectGenderDialog mDialogGender;
	public SelectCityDialog mDialogCity;
	public static final int PHOTOICON = 11;
	public static final int ICON_ALBUM = 5;
	public static final int COVER_ALBUM = 6;
	public static final int COVER = 41;
	/**
	 * Each flag is set when its post starts and cleared in onPostExecute on both success and
	 * failure, so repeated OK taps during a request start nothing.
	 */
	private  boolean isPostingRegion = false;
	private  boolean isPostingGender = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_modify);
		initView();
		registerClickListener();
	}

	private void initView() {
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setOnClickListener(this);
		titleText.setText(getString(R.string.edit_profile));
		profile_name_layout = (RelativeLayout) findViewById(R.id.profile_name_layout);
		profile_sex_layout = (RelativeLayout) findViewById(R.id.profile_sex_layout);
		profile_location_layout = (RelativeLayout) findViewById(R.id.profile_location_layout);
		profile_birthdate_layout = (RelativeLayout) findViewById(R.id.profile_birthdate_layout);
		profile_introduction_layout = (RelativeLayout) findViewById(R.id.profile_introduction_layout);
		profile_accountmanage_layout = (RelativeLayout) findViewById(R.id.profile_accountmanage_layout);
		UserNname = (TextView) findViewById(R.id.profile_user_name);
		Sex = (TextView) findViewById(R.id.profile_sex_desc);
		location = (TextView) findViewById(R.id.profile_location);
		Introduction = (TextView) findViewById(R.id.profile_introduction);
		icon = (CircleImageView) findViewById(R.id.icon);
		icon.setCornerRadius(45);
		cover = (ImageView) findViewById(R.id.cover);
		ico = (RelativeLayout) findViewById(R.id.ico);
	}

	private void registerClickListener() {
		profile_name_layout.setOnClickListener(this);
		profile_sex_layout.setOnClickListener(this);
		profile_location_layout.setOnClickListener(this);
		profile_birthdate_layout.setOnClickListener(this);
		profile_introduction_layout.setOnClickListener(this);
		profile_accountmanage_layout.setOnClickListener(this);
		icon.setOnClickListener(this);
	}

	public void SelectIcoDialog() {
		// The dialog is built once and reused, but its listener is replaced on every call.
		if (mDialogFile == null) {
			mDialogFile = new SelectIcoDialog(this,
					R.style.ListDialog);
		}
		mDialogFile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.reset_capture:
					// openCamera and openAlbum set cropType again from their argument. The value
					// in place when the picture comes back is therefore 110, which
					// onUploadSuccessed maps to the avatar.
					setCropType(PHOTOICON);
					openCamera(110);
					break;
				case R.id.reset_photos:
					setCropType(ICON_ALBUM);
					openAlbum(110);
					break;
				}
			}
		});
		if (mDialogFile != null) {
			mDialogFile.show("test", Gravity.BOTTOM);
		}
	}

	public void SelectGenderDialog() {
		if (mDialogGender == null) {
			mDialogGender = new SelectGenderDialog(this,
					R.style.ListDialog);
		}
		mDialogGender.setOnClickListener(new View.OnClickListener() {
			@Override 
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ok_button_select_gender: {
					// The chosen index is always copied; the post only starts if no gender request
					// is pending.
					mGenderIndex = mDialogGender.mGenderIndex;
					if(!isPostingGender){
						new PostSex().execute(mGenderIndex);
						isPostingGender = true;
					}
					break;
				}
				default:
					break;
				}
			}
		});
		if (mDialogGender != null) {
			mDialogGender.show("test", Gravity.BOTTOM);
		}
	}

	public void SelectCityDialog() {
		if (mDialogCity == null) {
			mDialogCity = new SelectCityDialog(this, R.style.ListDialog);
		}
		mDialogCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ok_button_select_city:
					// The wheel positions index the dialog's name tables, and the two names are
					// joined by a space. For example, region "Guangdong" and city "Shenzhen" post
					// "Guangdong Shenzhen".
					mProvinceIndex = mDialogCity.regionsView.getCurrentItem();
					mCityIndex = mDialogCity.cityView.getCurrentItem();
					regionString = mDialogCity.as[mProvinceIndex];
					cityString = mDialogCity.as2[mProvinceIndex][mCityIndex];
					if(!isPostingRegion){
						new PostArea().execute(regionString+ " "+cityString);
						isPostingRegion = true;
					}
					break;
				}
			}
		});
		if (mDialogCity != null) {
			mDialogCity.show("test", Gravity.BOTTOM);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeft:
			finish();
			break;
		case R.id.icon:
			SelectIcoDialog();
			// Runs after the dialog is shown, so cropType is 110 unless a picker button later
			// resets it.
			setCropType(110);
			break;
		case R.id.profile_name_layout:
			startActivity(ChangeNameActivity.class);
			break;
		case R.id.profile_sex_layout:
			SelectGenderDialog();
			// The dialog is shown first, then its wheel is moved to mGenderIndex, which showSex
			// set in onStart. This happens only if the wheel exists by then.
			if (mDialogGender.mGenderWheelView != null) {
				mDialogGender.mGenderWheelView.setCurrentItem(mGenderIndex);
			}
			Logger.e("[ProfileModifyActivity] mGenderIndex:"+mGenderIndex);
			break;
		case R.id.profile_location_layout:
			SelectCityDialog();
			// Restores the city dialog from the indices stored on the dialog itself, not from this
			// activity's mProvinceIndex and mCityIndex.
			if(mDialogCity.regionsView != null){
				mDialogCity.regionsView.setCurrentItem(mDialogCity.mProvinceIndex);
			}
			if(mDialogCity.cityView != null){
				mDialogCity.cityView.setCurrentItem(mDialogCity.mCityIndex);
			}
			break;
		case R.id.profile_introduction_layout:
			startActivity(SignatureActivity.class);
			break;
		case R.id.profile_accountmanage_layout:
			startActivity(BindAccountManageActivity.class);
			break;
		}
	}

	public void showNick() {
		// An empty nickname leaves whatever text the view already has.
		if (StringUtils.isNotEmpty(VineApplication.getCurrentUser().nickname)) {
			UserNname.setText(VineApplication.getCurrentUser().nickname);
		}
	}

	public void showDesc() {
		if (StringUtils.isEmpty(VineApplication.getCurrentUser().desc)) {
			Introduction.setText(getString(R.string.introduction_self));
		} else {
			Introduction.setText(VineApplication.getCurrentUser().desc);
		}
	}
	
	public void showLocation(){
		// Of the show methods, only this one checks the current user for null; a missing user or
		// an empty area shows default_location.
		if (VineApplication.getCurrentUser() != null && StringUtils.isNotEmpty(VineApplication.getCurrentUser().area)) {
			String area = VineApplication.getCurrentUser().area;
			location.setText(area);
		}else{
			location.setText(getString(R.string.default_location));
		}
	}

	public void showSex() {
		// Gender 0 shows female with index 0, and any other value shows male with index 1; gender
		// 2, for example, displays male.
		if(VineApplication.getCurrentUser().gender == 0){
			mGenderIndex = 0;
			Sex.setText(getString(R.string.gender_female));
		}else{
			mGenderIndex = 1;
			Sex.setText(getString(R.string.gender_male));
		}
		Logger.e("[ProfileModifyActivity] showSex mGenderIndex:"+mGenderIndex);
	}

	public void onUploadSuccessed(int type, String url) {
		Logger.e("[ProfileMOdifyActivity]","onUploadSuccessed type:"+type);
		// Type 110 loads the URL into the avatar, and any other type loads it into the cover; an
		// empty URL changes nothing.
		if(type == 110){
			if (StringUtils.isNotEmpty(url)) {
				if (mImageFetcher != null) {
					mImageFetcher.loadImage(url, icon);
				}
			}
		}else{
			if (StringUtils.isNotEmpty(url)) {
				if (mImageFetcher != null) {
					mImageFetcher.loadImage(url, cover);
				}
			}
		}
	}
	
	public void ShowIco() {
		if (StringUtils.isNotEmpty(VineApplication.getCurrentUser().icon)) {
			if (mImageFetcher != null) {
				mImageFetcher.loadImage(VineApplication.getCurrentUser().icon,
						icon,R.drawable.head_small);
			}
		}
	}
	
	public void ShowCover(){
		if (StringUtils.isNotEmpty(VineApplication.getCurrentUser().cover)) {
			if (mImageFetcher != null) {
				mImageFetcher.loadImage(VineApplication.getCurrentUser().cover,
						cover,R.drawable.cover_default);
			}
		}
	}
	
	private void openCamera(int type) {
		// The camera writes the full image to temp.jpg in the external storage root through
		// EXTRA_OUTPUT, and the result returns under request code 1.
		final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("camerasensortype", 2);
		intent.putExtra("autofocus", true);
		File out = new File(Environment.getExternalStorageDirectory(),
				"temp.jpg");
		Uri uri = Uri.fromFile(out);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		setCropType(type);
		startActivityForResult(intent, 1);
	}

	private void openAlbum(int type) {
		// Picks from the external image store; the result returns under request code 2.
		final Intent album = new Intent(Intent.ACTION_PICK, null);
		album.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		setCropType(type);
		startActivityForResult(album, 2);
	}
	
	@Override
	protected void onUploadSuccessed(String url) {
		// The base class supplies only the URL, so the cropType recorded when the picker was
		// launched decides the target view.
		onUploadSuccessed(cropType,url);
	}
	
	private void setCropType(int type) {
		cropType = type;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		// Re-reading here means changes made in ChangeNameActivity or SignatureActivity appear
		// when the user returns to this screen.
		super.onStart();
		ShowIco();
		showLocation();
		showNick();
		showDesc();
		showSex();
	}
	
	private class PostArea extends AsyncTask<String, Void, String>{
		
		/**
		 * Keeps the posted area so onPostExecute can store exactly what was sent; it shadows the
		 * outer regionString.
		 */
		private String regionString;

		@Override
		protected String doInBackground(String... params) {
			regionString = params[0];
			HashMap<String, Object> param = new HashMap<String, Object>();
			// Runs off the UI thread and posts the area together with the user's token.
			param.put("area", params[0]);
			param.put("token", VineApplication.getUserToken());
			String url = "https://api.videoapp.example/m/modify-info.json";
			String paramT = BaseAPI.postRequestString(url, param);
			Logger.systemErr("paramT " + paramT);
			return paramT;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// JsonUtils.parserJson decides success; only then are the user, preference and label
			// updated.
			if(JsonUtils.parserJson(result)){
				ToastUtils.showToast(R.string.operation_success);
				VineApplication.getCurrentUser().area = regionString;
				Utils.putSharePreference(ProfileModifyActivity.this, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.AREA.toString(),VineApplication.getCurrentUser().area);
				ProfileModifyActivity.this.showLocation();
			}else{
				ToastUtils.showToast(R.string.operation_error);
			}
			isPostingRegion = false;
		}
		
		
	}
	
	private class PostSex extends AsyncTask<Integer, Void, String>{
		
		private int gender;

		@Override
		protected String doInBackground(Integer... params) {
			// Kept in a field so onPostExecute writes the same value that was posted.
			gender = params[0];
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("gender", gender);
			param.put("token", VineApplication.getUserToken());
			String url = "https://api.videoapp.example/m/modify-info.json";
			String paramT = BaseAPI.postRequestString(url, param);
			Logger.systemErr("paramT " + paramT);
			return paramT;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// On success, updates the user, stores gender under USERINFO/GENDER and calls showSex,
			// which resets mGenderIndex to match.
			if(JsonUtils.parserJson(result)){
				ToastUtils.showToast(R.string.operation_success);
				VineApplication.getCurrentUser().gender = gender;
				Utils.putSharePreference(ProfileModifyActivity.this, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.GENDER.toString(),VineApplication.getCurrentUser().gender);
				ProfileModifyActivity.this.showSex();	
			}
			isPostingGender = false;
		}
		
		
	}

}
