/*
 * Opens a one-to-one private conversation with the user named by the intent extras, which are
 * passed on as arguments to a hosted PrivateMessageTalkFragment. In the background it asks the
 * server to start a session and keeps the resulting session id in talkSsid for later deletion
 * calls. The title-bar icon opens a bottom menu offering to delete the conversation or block the
 * user. Each choice is confirmed in a dialog, then a background task calls the server and removes
 * the locally stored private-message entry and talk rows for the pair (logged-in user, peer). It
 * then finishes the activity. A login dialog is shown when the current user has no phone set, and
 * is dismissed on resume once one exists.
 */
package com.yixia.videoeditor.privatemessage.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POMessageTalk;
import com.yixia.videoeditor.po.POPrivateMessage;
import com.yixia.videoeditor.po.POSessionStart;
import com.yixia.videoeditor.privatemessage.api.PrivateMessageApi;
import com.yixia.videoeditor.privatemessage.util.MessageHelper;
import com.yixia.videoeditor.recorder.ui.LoadingDialog;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.view.CommonDialog;
import com.yixia.videoeditor.ui.view.ListDialog;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私信对话
 */
public class PrivateMessageTalkActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Session id used by the delete and block tasks; stays "" until LoadSessionTask sets it, and
	 * also stays "" if startSession returns null.
	 */
	public String talkSsid = "";
	private TextView titleView, rightView, leftView;
	private ImageView rightIcon;
	private String ssid, suid;
	private ListDialog moreMenuDialog;
	/**
	 * Set by checkLogin: true when the current user's phone is empty.
	 */
	public boolean notLoggedIn;
	private String name, icon;
	private boolean isV;
	private LoadingDialog loadingDialog2;
	private LoadingDialog.LoginDialogHelper loginDialogHelper = null;
	/**
	 * Holds the non-200 status from startSession as text, e.g. "403"; stays "" on success or a
	 * null response.
	 */
	public String errorStatus = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSlideable(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_talk_message);
		enableLayoutListener();
		initData();
		// Runs concurrently with the view setup below, so a delete or block task started before it
		// completes sends the current value of talkSsid.
		new LoadSessionTask().execute();
		initViews();
	}


	@Override
	public void onResume() {
		super.onResume();
		// Closes the login dialog on return once the user has a phone, e.g. after logging in from
		// that dialog; all three conditions must hold.
		if (loadingDialog2 != null && StringUtils.isNotEmpty(VideoApplication.getUser().phone)
				&& loadingDialog2.isShowing()) {
			loadingDialog2.dismiss();
		}
	}

	private void initData() {
		Intent intent = getIntent();
		intent.getExtras();
		// Absent extras yield null strings; isV defaults to false.
		suid = intent.getStringExtra("suid");
		ssid = intent.getStringExtra("ssid");
		name = intent.getStringExtra("name");
		icon = intent.getStringExtra("icon");
		isV = intent.getBooleanExtra("isV", false);
	}

	class LoadSessionTask extends ThreadTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			POSessionStart sessionStart = PrivateMessageApi.startSession(suid);
			if (sessionStart != null) {
				// A 200 status takes the server-issued ssid; any other status records the status
				// and falls back to the ssid from the intent.
				if (sessionStart.getStatus() == 200) {
					talkSsid = sessionStart.getResult().getSsid();
				} else {
					errorStatus = "" + sessionStart.getStatus();
					talkSsid = ssid;
				}
			}
			return null;
		}
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.titleText);
		rightView = (TextView) findViewById(R.id.titleRightTextView);
		leftView = (TextView) findViewById(R.id.titleLeft);
		rightIcon = (ImageView) findViewById(R.id.titleRightIv);
		leftView.setOnClickListener(this);
		rightIcon.setOnClickListener(this);
		titleView.setText(name);
		rightView.setVisibility(View.GONE);

		PrivateMessageTalkFragment fragment = new PrivateMessageTalkFragment();
		Bundle bundle = new Bundle();
		bundle.putString("suid", suid);
		bundle.putString("name", name);
		bundle.putBoolean("isV", isV);
		bundle.putString("icon", icon);
		fragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, fragment)
				.commitAllowingStateLoss();
		// Runs after the fragment is attached, so the login dialog appears over the conversation.
		checkLogin();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeft:
			finish();
			break;
		case R.id.titleRightIv:
			showMoreMenu();
			break;
		}
	}

	/**
	 * The login dialog and its helper are created once and reused on later calls; the dialog is
	 * shown only when not logged in, and the flag is returned so callers can stop.
	 */
	public boolean checkLogin() {
		notLoggedIn = StringUtils.isEmpty(VideoApplication.getUser().phone);
		if (loadingDialog2 == null) {
			loginDialogHelper = new LoadingDialog.LoginDialogHelper(this);
			loadingDialog2 = loginDialogHelper.create();
		}
		if (notLoggedIn) {
			if (loginDialogHelper != null) {
				loginDialogHelper.show();
			}
		}
		return notLoggedIn;
	}

	/**
	 * 更多菜单
	 */
	private void showMoreMenu() {
		// The menu is built on first use and kept; the item listener below is reattached on each
		// open.
		if (moreMenuDialog == null) {
			moreMenuDialog = new ListDialog(this, R.style.ListDialog, getResources().getString(
					R.string.private_message_delete_talk_list), getResources().getString(
					R.string.private_message_add_chat_hei));
		}
		moreMenuDialog.setOnItemClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// tv_video_interception leads to the delete dialog and tv_local_upload to the
				// block dialog; any other view just closes the menu.
				switch (v.getId()) {
					case R.id.tv_video_interception:
						moreMenuDialog.dismiss();
						showDeleteTalkDialog();
						break;
					case R.id.tv_local_upload:
						showBlockUserDialog();
						moreMenuDialog.dismiss();
						break;
					default:
						moreMenuDialog.dismiss();
				}
			}
		});
		if (moreMenuDialog != null) {
			moreMenuDialog.showAtGravity(Gravity.BOTTOM);
		}
	}

	/**
	 * 删除此私信提示框
	 */
	private void showDeleteTalkDialog() {
		new CommonDialog.AlertDialogBuilder(this).setTitle(getString(R.string.hint))
				.setMessage(getString(R.string.private_message_make_delete))

				.setLeftButton(getString(R.string.lable_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setRightButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The task starts only when MessageHelper.checkAvailable returns true; the
						// dialog closes in either case.
						if (MessageHelper.checkAvailable(PrivateMessageTalkActivity.this)) {
							new DeleteTalkTask().execute();
						}
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * 添加黑名单提示框
	 */
	private void showBlockUserDialog() {
		String string = getResources().getString(R.string.add_blackuser_dialogtip_message);
		new CommonDialog.AlertDialogBuilder(this).setTitle(getString(R.string.hint)).setMessage(string).setLeftButton(
				getString(R.string.lable_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setRightButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (MessageHelper.checkAvailable(PrivateMessageTalkActivity.this)) {
					new BlockUserTask().execute();
				}
				dialog.dismiss();
			}
		}).create().show();

	}

	private class DeleteTalkTask extends ThreadTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			// The server deletion result is ignored, so the local records below are removed
			// whatever the server answers.
			PrivateMessageApi.deleteSession(talkSsid);

			//删除本地私信
			DbHelper<POPrivateMessage> POPriHelper = new DbHelper<POPrivateMessage>();
			HashMap<String, Object> values1 = new HashMap<String, Object>();
			values1.put("login",VideoApplication.getSuid());
			values1.put("suid", suid);
			// The private-message entry is keyed by login = current user's suid and suid = peer;
			// removal is issued only when a matching row is found.
			POPrivateMessage mPOPrivateMessage = POPriHelper.query(POPrivateMessage.class, values1);
			if (mPOPrivateMessage != null) {
				POPriHelper.remove(POPrivateMessage.class, "login",VideoApplication.getSuid(), "suid", suid);
			}
			
			//删除本地对话
			DbHelper<POMessageTalk> POTalkHelper = new DbHelper<POMessageTalk>();
			HashMap<String, Object> values = new HashMap<String, Object>();
			values.put("loginUserSuid", VideoApplication.getSuid());
			values.put("suid", suid);
			// The talk rows use different key names (loginUserSuid, suid); when the query returns
			// an empty list, no remove call is made.
			List<POMessageTalk> mPOMessageTalkList = POTalkHelper.queryForAll(POMessageTalk.class, values);	
			for (int i = 0; i < mPOMessageTalkList.size(); i++) {
				DbHelper<POMessageTalk> POMessageTalk = new DbHelper<POMessageTalk>();
				POMessageTalk.remove(POMessageTalk.class, "loginUserSuid", VideoApplication.getSuid(), "suid", suid);
			}
			return null;
		}
		
		@Override
		protected synchronized void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Closes the conversation screen once the background work ends, whatever the server
			// answered.
			finish();
		}
	}

	private class BlockUserTask extends ThreadTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Block request: token, peer suid, action "post" and black_obj "user", POSTed to the
			// base URL plus "shield.json".
			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("token", VideoApplication.getToken());
			paramsMap.put("suid", suid);
			paramsMap.put("action", "post");
			paramsMap.put("black_obj", "user");
			String resultString = ApiClient.post(ApiClient.getBaseUrl() + "shield.json", paramsMap);
			// A null response skips all cleanup, yet onPostExecute still finishes the activity.
			if (resultString == null) {
				return null;
			}
			JSONObject resultObject;
			try {
				resultObject = new JSONObject(resultString);
				// Only status 200 triggers cleanup; optInt yields 0 when the field is missing, so
				// such a reply counts as failure.
				if (resultObject.optInt("status") == 200) {
					// 删除Private Message
					DbHelper<POPrivateMessage> POPriHelper = new DbHelper<POPrivateMessage>();
					POPrivateMessage mPOPrivateMessage = POPriHelper.query(POPrivateMessage.class, "login",
							VideoApplication.getSuid(), "suid", suid);
					if (mPOPrivateMessage != null) {
						POPriHelper.remove(POPrivateMessage.class, "login", VideoApplication.getSuid(), "suid",
								suid);
					}
					
					// 删除对话
					DbHelper<POMessageTalk> POTalkHelper = new DbHelper<POMessageTalk>();
					HashMap<String, Object> values = new HashMap<String, Object>();
					values.put("loginUserSuid", VideoApplication.getSuid());
					values.put("suid", suid);
					List<POMessageTalk> mPOMessageTalkList = POTalkHelper.queryForAll(POMessageTalk.class, values);	
					for (int i = 0; i < mPOMessageTalkList.size(); i++) {
						DbHelper<POMessageTalk> POMessageTalk = new DbHelper<POMessageTalk>();
						POMessageTalk.remove(POMessageTalk.class, "loginUserSuid", VideoApplication.getSuid(), "suid", suid);
					}
					//删除服务器对话
					PrivateMessageApi.deleteSession(talkSsid);
				}
			} catch (JSONException e1) {
				// A reply that is not valid JSON is only logged; the activity still finishes.
				e1.printStackTrace();
			}
			return null;
		}

		@Override
		protected synchronized void onPostExecute(Void result) {
			super.onPostExecute(result);
			finish();
		}
	}
}
