package com.yixia.vine.ui.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.utils.image.ImageFetcher;

import java.util.Observable;

/**
 * 页面的基类：setContentView 之后取得标题栏（titleLeft、titleText、titleRight、titleRightTextView），
 * 提供图片加载和进度框。
 */
public class FragmentBaseActivity extends FragmentActivity {

	protected VineApplication vineApplication;
	protected ImageFetcher mImageFetcher;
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

	@Override
	protected void onDestroy() {
		hideProgress();
		super.onDestroy();
	}
}
