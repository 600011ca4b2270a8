package com.yixia.vine.ui.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.utils.Utils;
import com.yixia.vine.utils.image.ImageFetcher;

import java.io.File;
import java.util.Observable;

/**
 * 页面的基类：setContentView 之后取得标题栏（titleLeft、titleText、titleRight、titleRightTextView），
 * 提供图片加载和进度框。
 */
public class FragmentBaseActivity extends FragmentActivity implements View.OnClickListener {

	protected VineApplication vineApplication;
	public ImageFetcher mImageFetcher;
	protected ProgressDialog mProgressDialog;
	/** 页面内的碎片在此登记，页面通过它通知碎片（如数据变化、来自哪里） */
	public final Observable mObservable = new Observable() {
		@Override
		public void notifyObservers(Object data) {
			setChanged();
			super.notifyObservers(data);
		}
	};

	protected ImageView titleLeft;
	protected TextView titleText;
	protected ImageView titleRight;
	protected TextView titleRightTextView;
	/** 选图后上传的去向：110 头像，111 封面（拍照、相册的页面在开启前设好） */
	public int cropType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		VineApplication.attach(getApplication());
		super.onCreate(savedInstanceState);
		vineApplication = VineApplication.getInstance();
		mImageFetcher = new ImageFetcher(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		titleLeft = (ImageView) findViewById(R.id.titleLeft);
		titleText = (TextView) findViewById(R.id.titleText);
		View right = findViewById(R.id.titleRight);
		// The recorder's pages have a "next" word there (a TextView they cast so).
		titleRight = right instanceof ImageView ? (ImageView) right : null;
		titleRightTextView = (TextView) findViewById(R.id.titleRightTextView);
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	public ProgressDialog showProgress(String title, String message) {
		if (isFinishing()) {
			return null;
		}
		hideProgress();
		mProgressDialog = ProgressDialog.show(this, title, message, true, false);
		return mProgressDialog;
	}

	public void hideProgress() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/** 标题栏返回键关闭页面 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.titleLeft) {
			finish();
		}
	}

	/** 拍照（1）、相册（2）的图先裁剪（3），裁好的图按 cropType 上传为头像或封面 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 1 || (requestCode == 2 && data != null && data.getData() != null)) {
			Uri uri = requestCode == 1 ? Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")) : data.getData();
			Intent crop = new Intent("com.android.camera.action.CROP").setDataAndType(uri, "image/*")
					.putExtra("crop", "true").putExtra("aspectX", 1).putExtra("aspectY", 1)
					.putExtra("outputX", 320).putExtra("outputY", 320).putExtra("return-data", true);
			startActivityForResult(crop, 3);
		} else if (requestCode == 3 && data != null && data.getExtras() != null) {
			final Bitmap photo = data.getExtras().getParcelable("data");
			new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {
					String token = VineApplication.getUserToken();
					return cropType == 111 ? Utils.uploadCover(photo, token) : Utils.uploadIcon(photo, token);
				}

				@Override
				protected void onPostExecute(String url) {
					if (url != null && url.length() > 0 && !isFinishing()) {
						onUploadSuccessed(url);
					}
				}
			}.execute();
		}
	}

	/** 头像或封面上传完成，url 为新图的地址 */
	protected void onUploadSuccessed(String url) {
	}

	@Override
	protected void onDestroy() {
		hideProgress();
		super.onDestroy();
	}
}
