/*
 * A screen offering to bind a Sina Weibo account before finding Weibo friends. The button starts
 * the base class's bindForSina. The outcome arrives in onCallbackResult. A Weibo token opens
 * GuideWeiboFriendsActivity with a success toast, and a missing token shows JsonUtils.lastError.
 * Both skip and back lead to RecommendActivity.
 */
package com.yixia.vine.ui.guide;

import android.os.Bundle;
import android.view.View;

import com.yixia.videoeditor.R;
import com.yixia.vine.po.POUser;
import com.yixia.videoeditor.login.ui.LoginBaseActivity;
import com.yixia.videoeditor.login.ui.RecommendActivity;
import com.yixia.vine.utils.JsonUtils;
import com.yixia.vine.utils.ToastUtils;

public class WeiboBindActivity extends LoginBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.weibo_bind_activity);

		titleText.setText(R.string.import_friends_fromweibo);

		titleRightTextView.setVisibility(View.VISIBLE);
		titleRightTextView.setText(R.string.skip);
		titleRightTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// The view with id import_friends_fromcontact starts the Sina binding on this screen.
		findViewById(R.id.import_friends_fromcontact).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						bindForSina();
					}
				});
	}

	@Override
	protected void onCallbackResult(POUser user) {
		// A non-null Weibo token on the returned user is taken as a successful bind. The toasts
		// are posted with runOnUiThread so this callback can show them from any thread.
		if (user.getWeiboToken() != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showToast(R.string.sns_account_success);
				}
			});
			startActivity(GuideWeiboFriendsActivity.class);

		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showToast(JsonUtils.lastError);
				}
			});
			JsonUtils.lastError = null;
		}
	}

	@Override
	public void onBackPressed() {
		// Both skip and back open RecommendActivity first, and then the base handler closes this
		// screen.
		startActivity(RecommendActivity.class);
		super.onBackPressed();
	}

	/** The base's own sign-ins are not started here; the vine user comes through onCallbackResult. */
	@Override
	protected void onUserUpdated(com.yixia.videoeditor.po.POUser user) {
	}
}
