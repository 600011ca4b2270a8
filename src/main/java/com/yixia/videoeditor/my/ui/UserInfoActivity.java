/*
 * Shows a read-only profile screen for a POUser passed in the launching Intent under the "user"
 * extra, and lets the viewer block or unblock that user from a bottom menu. onCreate first caches
 * the views through finishWithSlide, then findHostActivity fills them from user, and the more icon
 * in the title bar opens showMoreMenu with the user's current shield flag. Blocking asks for
 * confirmation, then setShield posts to shield.json and, for a logged-in viewer,
 * ClearPrivateMessageTask removes the conversation on the server and in the local database. The
 * user field is shared by all these paths, and its shield flag is changed in place after a
 * successful call.
 */
package com.yixia.videoeditor.my.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.upload.util.StringUtils2;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.base.common.helper.LoginGuard;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.ResponseUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.TimeUtils;
import com.yixia.videoeditor.po.POMessageTalk;
import com.yixia.videoeditor.po.POPrivateMessage;
import com.yixia.videoeditor.po.POSessionStart;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.privatemessage.api.PrivateMessageApi;
import com.yixia.videoeditor.ui.follow.FollowButtonHelper;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.base.FollowResultListener;
import com.yixia.videoeditor.ui.view.CommonDialog;
import com.yixia.videoeditor.ui.view.MenuDialog;
import com.yixia.videoeditor.videoplay.utils.VerifiedBadgeUtils;
import com.yixia.widget.toast.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UserInfoActivity extends BaseActivity
		implements FollowResultListener {
	private SimpleDraweeView avatarView;
	private SimpleDraweeView weiboIconView;
	private ImageView sinaVIcon;
	private ImageView weiboSinaVIcon;
	private TextView statusView;
	private TextView nicknameView;
	private TextView signedDescView;
	private TextView descView;
	private TextView genderView;
	private TextView addressView;
	private TextView regTimeView;
	private TextView weiboNicknameView;
	private TextView birthdayView;
	private TextView weiboReasonView;
	private LinearLayout weiboLayout;
	private RelativeLayout signedDescLayout;
	private MenuDialog menuDialog;
	/**
	 * Profile on display; set once in onCreate and changed by setShield, so the next opening of
	 * the menu sees the new shield state.
	 */
	private POUser user;
	private CommonDialog blackUserDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		// The left title text works as a back button and only closes the screen.
		titleLeftTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Must run before findHostActivity, which writes into the view fields assigned here.
		finishWithSlide();
		// The user can be null if the extra is missing, and findHostActivity then does not run;
		// several lines there read user fields without a null check.
		if (getIntent() != null){
			user = (POUser) getIntent().getSerializableExtra("user");
			if (user != null)
				findHostActivity();
		}
		titleTextView.setText(R.string.lable_userinfo);
		rightImageView.setVisibility(View.VISIBLE);
		rightImageView.setImageResource(R.drawable.ico_more);
		// The more menu opens only when a user was supplied, because it needs that user's shield
		// flag.
		rightImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (user != null)
					showMoreMenu(user.shield);
			}
		});
	}

	/**
	 * Looks up and caches the view references from activity_userinfo; it reads nothing from user.
	 */
	private void finishWithSlide(){
		avatarView = (SimpleDraweeView) findViewById(R.id.icon);
		sinaVIcon = (ImageView) findViewById(R.id.icon_sina_v);
		weiboSinaVIcon = (ImageView) findViewById(R.id.weibo_sina_v);
		nicknameView = (TextView) findViewById(R.id.tv_nickname);
		statusView = (TextView) findViewById(R.id.status);
		signedDescView = (TextView) findViewById(R.id.signed_desc);
		descView = (TextView) findViewById(R.id.desc);
		genderView = (TextView) findViewById(R.id.tv_gender);
		addressView = (TextView) findViewById(R.id.tv_address);
		regTimeView = (TextView) findViewById(R.id.reg_time);
		descView = (TextView) findViewById(R.id.desc);
		weiboIconView = (SimpleDraweeView) findViewById(R.id.weibo_icon);
		weiboNicknameView = (TextView) findViewById(R.id.tv_weibo_nickname);
		weiboReasonView = (TextView) findViewById(R.id.tv_weibo_reason);
		weiboLayout = (LinearLayout) findViewById(R.id.weibo_layout);
		signedDescLayout = (RelativeLayout) findViewById(R.id.signed_desc_ll);
		birthdayView = (TextView) findViewById(R.id.tv_birthday);
	}

	private void findHostActivity(){
		ImageLoader.display(avatarView, user != null && StringUtils.isNotEmpty(user.icon) ? Uri.parse(user.icon) : Uri.parse("res:///2130837996"));
		VerifiedBadgeUtils.setVerifiedIcon(sinaVIcon, user.talent_v, user.sinaV);
		nicknameView.setText(user != null && StringUtils.isNotEmpty(user.nickname) ? user.nickname : "");

		// The activity is passed as the FollowResultListener, so the follow button reports back
		// through onResult.
		FollowButtonHelper.bind(this, this, statusView, user);

		descView.setText(user != null && StringUtils.isNotEmpty(user.desc) ? user.desc : "");
		// Gender 0 maps to the girl label, and any other value, including an unknown code, shows
		// the boy label.
		genderView.setText(user.gender == 0 ? getString(R.string.lable_girl) : getString(R.string.lable_boy));
		addressView.setText(user != null && StringUtils.isNotEmpty(user.area) ? user.area : "");
		// A reg_time of 0 or less leaves the field blank; otherwise it is formatted as yyyy-MM-dd.
		regTimeView.setText(user != null && user.reg_time > 0 ? TimeUtils.format(user.reg_time, "yyyy-MM-dd") : "");
		// The weibo section is always made visible, even when its nickname and reason come out
		// empty.
		weiboLayout.setVisibility(View.VISIBLE);
		weiboNicknameView.setText(user != null && StringUtils.isNotEmpty(user.weiboNick) ? user.weiboNick : "");
		weiboReasonView.setText(user != null && StringUtils.isNotEmpty(user.weibovReason) ? user.weibovReason : "");
		ImageLoader.display(weiboIconView, user != null && StringUtils.isNotEmpty(user.icon) ? Uri.parse(user.icon) : Uri.parse("res:///2130837996"));
		VerifiedBadgeUtils.setVerifiedIcon(weiboSinaVIcon, user.talent_v, user.sinaV);

		updateTalentSign(signedDescView, signedDescLayout);
		// An empty birthday shows a fixed default string instead of a blank.
		birthdayView.setText(StringUtils2.isEmpty(user.birthday)?"1995-01-01":user.birthday);
	}

	/**
	 * A new MenuDialog is built on each call and given shield so it can reflect the block state.
	 * The block item requires login. Shield 0 (not blocked) asks for confirmation first, and any
	 * other value unblocks at once through setShield, provided the user has a suid.
	 */
	public void showMoreMenu(final int shield) {
		menuDialog = new MenuDialog(this, R.style.ListDialog,shield);
		menuDialog.setOnItemClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
                case R.id.tv_add_blackuser: {
                    if (LoginGuard.checkLogin(UserInfoActivity.this)) {
                        if (shield == 0)
                            showBlackUserDialog(shield);
                        else if (user != null && StringUtils.isNotEmpty(user.suid))
                            setShield(user,shield);
                    }
                }
                default:
                    break;
				}
			}
		});
		// menuDialog was assigned just above, so the dialog is always shown at the bottom.
		if (menuDialog != null) {
			menuDialog.showAtGravity(Gravity.BOTTOM);
		}
	}

	/**
	 * The row is shown only when talent_v > 0. Signed talents (talent_signed > 0) get a fixed
	 * label with a space and signed_info appended. Unsigned talents show signed_info alone, or a
	 * shorter fixed label when it is empty. Example: talent_v 1, talent_signed 0 and an empty
	 * signed_info show the short label.
	 */
	private void updateTalentSign(TextView signview_,RelativeLayout layout){
		if (user.talent_v > 0) {
			layout.setVisibility(View.VISIBLE);
			if (user.talent_signed > 0) {
				signview_.setText((StringUtils.isNotEmpty(user.signed_info) ? "秒拍签约达人 "+user.signed_info: "秒拍签约达人"));
			} else {
				signview_.setText(StringUtils.isNotEmpty(user.signed_info)?user.signed_info:"秒拍达人");
			}
		} else {
			layout.setVisibility(View.GONE);
		}
	}

	/**
	 * 拉黑用户
	 * @param user
	 */
	private void setShield(final POUser user,final int shield) {

		// Without a suid there is nothing to identify on the server, so no request is sent.
		if (user == null || StringUtils.isEmpty(user.suid)) {
			return;
		}
		final Map<String, Object> args = new HashMap<String, Object>();
		args.put("token", VideoApplication.getToken());
		args.put("suid", user.suid);
		// shield holds the state before the call: 0 sends action "post" (block), and a non-zero
		// value sends "delete" (unblock).
		args.put("action", shield == 0 ? "post" : "delete");
		args.put("black_obj", "user");
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
				showProgressDialog(getString(R.string.record_publish_dialog_message));
			};
			@Override
			protected Boolean doInBackground(Void... params) {
				// Runs off the UI thread. Success is judged only by ResponseUtils.isSuccess on the
				// raw response.
				String response = ApiClient.post(ApiClient.getBaseUrl()
						+ "shield.json", args);
				return ResponseUtils.isSuccess(response);
			}
			@Override
			protected void onPostExecute(Boolean result) {
				dismissLoadingDialog();
				// UI updates are skipped when the activity is already closing.
				if (!UserInfoActivity.this.isFinishing()) {
					if (result) {
						// Flips the local flag so the next menu gets the new state: 0 becomes 1,
						// and any positive value becomes 0.
						user.shield = shield > 0 ? 0 : 1;
						ToastUtils.show(
								shield > 0 ? getResources().getString(R.string.remove_blackuser_message) : getResources().getString(R.string.add_blackuser_message));
						// Sent only on success, so screens listening for this action refresh only
						// after the server accepts the change.
						sendBroadcast(new Intent(
								"com.yixia.videoeditor.broadcast.action.shield"));
					} else {
						ToastUtils.show(getString(R.string.operation_error));
					}
				}
			}

		}.execute();
	}

	/**
	 * 弹出拉黑确认对话框
	 * @param shield
	 */
	private void showBlackUserDialog(final int shield) {

		// Confirm starts setShield and, when logged in, ClearPrivateMessageTask. Because setShield
		// runs its request asynchronously, the message cleanup starts without waiting for the
		// block result.
		blackUserDialog = new CommonDialog.AlertDialogBuilder(this).setTitle(R.string.hint)
				.setMessage(R.string.add_blackuser_dialogtip_message)
				.setRightButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						if (user != null && StringUtils.isNotEmpty(user.suid))
						{
							setShield(user,shield);
							if(VideoApplication.isLoggedIn())
								new ClearPrivateMessageTask().execute();
						}
					}
				}).setLeftButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).create();

		blackUserDialog.show();
	}

	@Override
	public void onResult(int stat, int position, Object data, String message) {
		if (user != null && StringUtils.isNotEmpty(user.suid)) {
			FollowButtonHelper.bindRelation(this, statusView, user.relation, user.suid);
			VerifiedBadgeUtils.trackUser(UUID.randomUUID().toString(), user);
		}
	}

	/**
	 * Background task that reads user from the enclosing activity. It starts a session with the
	 * user to get its ssid, deletes that session on the server, then removes the local
	 * POPrivateMessage row matched by login suid and nickname and the POMessageTalk rows matched
	 * by login suid and user suid. None of this runs unless startSession returns status 200.
	 */
	class ClearPrivateMessageTask extends ThreadTask {
		@Override
		protected Object doInBackground(Object... params) {
			POSessionStart resultsst = PrivateMessageApi.startSession(user.suid);
			if (resultsst!=null && resultsst.getStatus()==200){
				POPrivateMessage privatemessage;
				PrivateMessageApi.deleteSession(resultsst.getResult().getSsid());
				DbHelper dbuchelper = new DbHelper<POPrivateMessage>();
				// The local conversation row is keyed by nickname, not suid, so it is found only
				// if the stored nickname matches user.nickname.
				privatemessage = (POPrivateMessage) dbuchelper.query(POPrivateMessage.class, "login", VideoApplication.getSuid(), "nickName", user.nickname);
				if (privatemessage!=null){
					dbuchelper.remove(POPrivateMessage.class, "login", VideoApplication.getSuid(), "nickName", user.nickname);
				}
				DbHelper dbhelper = new DbHelper<POMessageTalk>();
				HashMap<String, Object> map = new HashMap<String,Object>();
				map.put("loginUserSuid",VideoApplication.getSuid());
				map.put("suid",user.suid);
				List<POMessageTalk> xx = dbhelper.queryForAll(POMessageTalk.class,map);
				for(int i = 0;i<xx.size();i++){
					DbHelper dbhelperm = new DbHelper<POMessageTalk>();
					dbhelperm.remove(POMessageTalk.class, "loginUserSuid", VideoApplication.getSuid(),"suid",user.suid);
				}
			}
			// The result is never used; the task works only through its side effects.
			return null;
		}
	}

}
