package com.yixia.vine.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.ui.view.CircleImageView;
import com.yixia.vine.utils.image.ImageFetcher;

/**
 * Toast工具类
 * @ClassName: ToastUtils.java
 * @PackageName: com.yixia.vine.utils
 */
public class ToastUtils {

	/**
	 * toast with applicationContext
	 * @Title: showToast
	 * @param resID
	 */
	public static void showToast(int resID) {
		// The application context lets callers with no Activity show a toast; every toast in this
		// class is centered on screen.
		Context context = VineApplication.getContext();
		showToast(context, Toast.LENGTH_SHORT, resID);
	}

	/**
	 * toast with applicationContext
	 * @Title: showToast
	 * @param text
	 */
	public static void showToast(String text) {
		Context context = VineApplication.getContext();
		showToast(context, Toast.LENGTH_SHORT, text);
	}
	
	/**
	 * @param ctx
	 * @param resID
	 * @Title: showToast
	 */
	public static void showToast(Context ctx, int resID) {
		showToast(ctx, Toast.LENGTH_SHORT, resID);
	}

	/**
	 * @param ctx
	 * @param text
	 * @Title: showToast
	 */
	public static void showToast(Context ctx, String text) {
		showToast(ctx, Toast.LENGTH_SHORT, text);
	}

	/**
	 * @param ctx
	 * @param resID
	 * @Title: showLongToast
	 */
	public static void showLongToast(Context ctx, int resID) {
		showToast(ctx, Toast.LENGTH_LONG, resID);
	}
	
	/**
	 * @param resID
	 * @Title: showLongToast
	 */
	public static void showLongToast(int resID) {
		Context context = VineApplication.getContext();
		showToast(context, Toast.LENGTH_LONG, resID);
	}
	
	/**
	 * @param ctx
	 * @param text
	 * @Title: showLongToast
	 */
	public static void showLongToast(Context ctx, String text) {
		showToast(ctx, Toast.LENGTH_LONG, text);
	}

	/**
	 * @param text
	 * @Title: showLongToast
	 */
	public static void showLongToast(String text) {
		Context context = VineApplication.getContext();
		showToast(context, Toast.LENGTH_LONG, text);
	}
	
	/**
	 * @param ctx
	 * @param duration
	 * @param resID
	 * @Title: showToast
	 */
	public static void showToast(Context ctx, int duration, int resID) {
		// The resource is resolved against the given context before the text overload builds the
		// toast.
		showToast(ctx, duration, ctx.getString(resID));
	}

	/**
	 * @param ctx
	 * @param text
	 * @Title: showToastBlack
	 */
	public static void showToastBlack(Context ctx, String text) {
		// The background is replaced only when the toast supplies a default view; with no view the
		// toast still shows, in its default look.
		Toast toast = Toast.makeText(ctx, text, Toast.LENGTH_SHORT);
		View mNextView = toast.getView();
		if (mNextView != null) {
			mNextView.setBackgroundResource(R.drawable.uploader_dialog_bg);
		}

		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	
	/**
	 * @param ctx
	 * @param duration
	 * @param text
	 * @Title: showToast
	 */
	public static void showToast(Context ctx, int duration, String text) {
		Toast toast = Toast.makeText(ctx, text, duration);
		// A custom layout replaces the default toast view, so the text must be set on toast_name
		// below; the text given to makeText is not what gets shown.
		View view = RelativeLayout.inflate(ctx, R.layout.toast_layout, null);
		TextView mNextView = (TextView) view.findViewById(R.id.toast_name);
		toast.setView(view);
		// The null check guards only the background call; setText further down still runs on
		// mNextView, so toast_layout must contain a TextView with id toast_name.
		if (mNextView != null) {
			mNextView.setBackgroundResource(R.drawable.toast_frame);
		}

		// For a non-null view the cast has already forced a TextView, so this test only screens
		// out null.
		if (mNextView instanceof TextView) {
			mNextView.setTextColor(ctx.getResources().getColor(R.color.white));
		}
		mNextView.setText(text);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 颜色送礼显示
	 * 
	 * @param ctx
	 * @param text
	 * @Title: showRewardToast
	 */
	public static void showRewardToast(Context ctx, String text, ImageFetcher imageFetcher, String icon) {
		Toast toast = Toast.makeText(ctx, text, Toast.LENGTH_SHORT);
		View view = RelativeLayout.inflate(ctx, R.layout.toast_reward, null);
		// The scale animation is attached to the view before the toast shows, so it runs when the
		// view appears.
		Animation hiddenAction = AnimationUtils.loadAnimation(ctx, R.anim.reward_scale);
		view.setAnimation(hiddenAction);

		CircleImageView cv = (CircleImageView) view.findViewById(R.id.icon);
		TextView tv = (TextView) view.findViewById(R.id.toast_name);
		// With no imageFetcher the icon is left at whatever the layout sets; with a fetcher and an
		// empty icon URL, head_small is shown instead.
		if (imageFetcher != null) {
			if (StringUtils.isNotEmpty(icon)) {
				imageFetcher.loadImage(icon, cv);
			} else {
				cv.setImageDrawable(ctx.getResources().getDrawable(R.drawable.head_small));
			}
		}
		tv.setText(text);

		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	
	 /**
	 * @param ctx
	 * @param text
	 * @Title: showToastOnUiThread
	 */
	public static void showToastOnUiThread(final Activity ctx, final String text) {
		 if (ctx != null) {
		        // The toast is posted to the Activity's UI thread so this can be called from a
		        // worker thread; a null Activity shows nothing.
		        ctx.runOnUiThread(new Runnable() {
		            @Override
		            public void run() {
		              ToastUtils.showToast(ctx, text);
		            }
		        });
		 }
	
	}
}
