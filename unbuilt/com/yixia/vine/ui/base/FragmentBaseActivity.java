package com.yixia.vine.ui.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.utils.image.ImageFetcher;

/**
 * 页面的基类：setContentView 之后取得标题栏（titleLeft、titleText、titleRight、titleRightTextView），
 * 提供图片加载和进度框。
 */
public class FragmentBaseActivity extends FragmentActivity {

	protected VineApplication vineApplication;
	protected ImageFetcher mImageFetcher;
	protected ProgressDialog mProgressDialog;

	protected ImageView titleLeft;
	protected TextView titleText;
	protected ImageView titleRight;
	protected TextView titleRightTextView;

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
		titleRight = (ImageView) findViewById(R.id.titleRight);
		titleRightTextView = (TextView) findViewById(R.id.titleRightTextView);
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

	@Override
	protected void onDestroy() {
		hideProgress();
		super.onDestroy();
	}
}
