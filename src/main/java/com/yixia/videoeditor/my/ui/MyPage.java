/*
 * Hosts the user home page (FragmentMyPage), passing it the suid and nick extras from the
 * launching intent. It listens for several app broadcasts from onCreate until onDestroy and passes
 * them to the shared observable. Both the back key and finish let an open comment dialog consume
 * the close first, then dismiss any tiny-window player. Results for request codes 10103 and 10104
 * go to ShareManager.
 */
package com.yixia.videoeditor.my.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.yixia.videoeditor.commom.log.Log;
import com.yixia.videoeditor.detail.ui.CommentDialog;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.my.FragmentMyPage;
import com.yixia.videoeditor.videoplay.utils.PlayerHolder;
import com.yixia.videoeditor.videoplay.videoplayer.MPVideoPlayer;
import com.yixia.widget.statusbar.StatusBarManager;

/***
 * 我的主页
 */
public class MyPage extends SingleFragmentActivity {
	/**
	 * Four actions forward the whole intent to observers. profile.suc and shield send only the
	 * integer codes 11 and 14.
	 */
	private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if("com.yixia.videoeditor.broadcast.activity.del.channel".equals(intent.getAction())) {
				observable.notifyObservers(intent);
			} else if ("com.yixia.videoeditor.broadcast.activity.del.forward".equals(intent.getAction())) {
				observable.notifyObservers(intent);
			} else if ("com.yixia.videoeditor.broadcast.activity.set.top".equals(intent.getAction())) {
				observable.notifyObservers(intent);
			} else if ("com.yixia.videoeditor.broadcast.activity.forward.suc".equals(intent.getAction())) {
				observable.notifyObservers(intent);
			} else if ("com.yixia.videoeditor.broadcast.activity.profile.suc".equals(intent.getAction())) {
				observable.notifyObservers(Integer.valueOf(11));
			} else if ("com.yixia.videoeditor.broadcast.action.shield".equals(intent.getAction())) {
				observable.notifyObservers(Integer.valueOf(14));
			}
		}
	};

	private POChannel channel = null; // 传过来的视频
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.yixia.videoeditor.broadcast.activity.relation.change");
		filter.addAction("com.yixia.videoeditor.broadcast.activity.del.channel");
		filter.addAction("com.yixia.videoeditor.broadcast.activity.del.forward");
		filter.addAction("com.yixia.videoeditor.broadcast.activity.set.top");
		filter.addAction("com.yixia.videoeditor.broadcast.activity.forward.suc");
		filter.addAction("com.yixia.videoeditor.broadcast.activity.profile.suc");
		filter.addAction("com.yixia.videoeditor.broadcast.action.shield");
		// Registered here and unregistered in onDestroy, so broadcasts are only relayed while the
		// activity exists.
		registerReceiver(actionReceiver, filter);
	}

	@Override
	protected Fragment createFragment() {
		// Returns null if the activity has no intent.
		Fragment mPage = null;
		StatusBarManager.getInstance().apply(this,false,0);
		if (getIntent() != null) {
			mPage = new FragmentMyPage();
			Bundle mPagebundle = new Bundle();
			mPagebundle.putString("suid", getIntent().getStringExtra("suid"));
			mPagebundle.putString("nick", getIntent().getStringExtra("nick"));
			// Kept so that the animation listener releases the players only when a video was
			// passed in.
			channel = (POChannel) getIntent().getSerializableExtra("channel");
			int viewy = getIntent().getIntExtra("viewy", -1);
			mPage.setArguments(mPagebundle);
		}
		return mPage;
	}


	@Override
	protected void onDestroy() {
		if (actionReceiver != null) {
			unregisterReceiver(actionReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onBackPressed() {
		// The back key goes through the same dialog and tiny-window checks as finish.
		findHostActivity();
	}

	public void findHostActivity() {
		Log.debug("jdoe click back My Page");
		CommentDialog myCommentDialog = CommentDialog.get(this);
		// If the comment dialog handles back, that press only closes the dialog and the page stays
		// open.
		if (myCommentDialog != null && myCommentDialog.handleBack()) {
			return;
		}
		// Closes the tiny window when one is open.
		if (PlayerHolder.getTinyWindowPlayer() != null// 小窗口
				) {
			com.yixia.videoeditor.tinywindow.TinyWindowManager.dismiss();
		}
		finish();
	}

	@Override
	public void finish() {
		// Repeats the dialog and tiny-window checks so that direct finish calls, such as the one
		// at the end of the animation, get the same handling as the back key.
		CommentDialog myCommentDialog = CommentDialog.get(this);
		if ((myCommentDialog != null) && myCommentDialog.handleBack()) {
			return;
		} else {
			if (PlayerHolder.getTinyWindowPlayer() != null// 小窗口
					) {
				com.yixia.videoeditor.tinywindow.TinyWindowManager.dismiss();
			}
			super.finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 10103:
			case 10104:
				com.yixia.videoeditor.share.utils.ShareManager.getInstance()
						.onActivityResult(requestCode, resultCode, data);
				break;
			default:
				break;
		}

	}

	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
			Log.debug("MyPage onAimationStart..");
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			Log.debug("MyPage onAimationEnd..");
			final ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
			// Looks up the view with this id under the content root and removes its parent, if
			// both exist.
			View view = contentView.findViewById(33798);
			if (view != null && view.getParent() != null) {
				final View parent = (View) view.getParent();
				// Posts the removal so it runs on a later main-loop pass rather than inside this
				// animation callback.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						contentView.removeView(parent);
					}
				});
			}
			if(channel != null){
				PlayerHolder.releasePlayers();
			}
			finish();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	};

	private boolean finishing = false;
}
