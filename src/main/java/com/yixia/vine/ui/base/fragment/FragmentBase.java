package com.yixia.vine.ui.base.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.ui.base.FragmentBaseActivity;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.image.ImageFetcher;

import java.util.Observable;
import java.util.Observer;

/**
 * 页面碎片的基类：标题栏（titleLeft、titleText、titleRight、titleRightTextView）、
 * 当前用户的 token 与 suid（参数里没有时取登录用户）、图片加载和进度框。
 */
public class FragmentBase extends Fragment implements Observer, View.OnClickListener {

	protected VineApplication vineApplication;
	protected ImageFetcher mImageFetcher;
	/** 分享、打赏等视频操作 */
	protected com.yixia.videoeditor.share.utils.FeedUtils feedUtils;
	protected ProgressDialog mProgressDialog;
	protected String mToken;
	protected String mSuid;

	protected ImageView titleLeft;
	protected TextView titleText;
	protected ImageView titleRight;
	protected TextView titleRightTextView;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof FragmentBaseActivity) {
			((FragmentBaseActivity) context).mObservable.addObserver(this);
		}
	}

	@Override
	public void onDetach() {
		if (getActivity() instanceof FragmentBaseActivity) {
			((FragmentBaseActivity) getActivity()).mObservable.deleteObserver(this);
		}
		super.onDetach();
	}

	/** 所在页面发来的通知 */
	@Override
	public void update(Observable observable, Object data) {
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(getActivity(), cls));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		vineApplication = VineApplication.getInstance();
		mImageFetcher = new ImageFetcher(getActivity());
		feedUtils = new com.yixia.videoeditor.share.utils.FeedUtils(getActivity(), mImageFetcher);
		Bundle args = getArguments();
		if (args != null) {
			mToken = args.getString("token");
			mSuid = args.getString("suid");
		}
		if (StringUtils.isEmpty(mToken) && VineApplication.isLogin()) {
			mToken = VineApplication.getUserToken();
		}
		if (StringUtils.isEmpty(mSuid) && VineApplication.isLogin()) {
			mSuid = VineApplication.getUserSuid();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// a layout shared with the program may hold another widget under these ids: left null
		View left = view.findViewById(R.id.titleLeft), right = view.findViewById(R.id.titleRight);
		titleLeft = left instanceof ImageView ? (ImageView) left : null;
		titleText = (TextView) view.findViewById(R.id.titleText);
		titleRight = right instanceof ImageView ? (ImageView) right : null;
		titleRightTextView = (TextView) view.findViewById(R.id.titleRightTextView);
	}

	@Override
	public void onDestroyView() {
		hideProgress();
		super.onDestroyView();
	}

	public Context getApplicationContext() {
		return getActivity() != null ? getActivity().getApplicationContext() : VineApplication.getContext();
	}

	/** 返回键交给碎片时调用，返回 true 表示已处理 */
	public boolean onBackPressed() {
		return false;
	}

	/** 所在父页面的可见性变化 */
	public void onParentVisibleChanged(boolean isVisibleToUser) {
	}

	/** 标题栏返回键关闭所在页面 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.titleLeft) {
			finish();
		}
	}

	protected void finish() {
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	public ProgressDialog showProgress(String title, String message) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return null;
		}
		hideProgress();
		mProgressDialog = ProgressDialog.show(getActivity(), title, message, true, false);
		return mProgressDialog;
	}

	public void hideProgress() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}
