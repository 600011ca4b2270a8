/*
 * Private chat screen with one user. It reads the target user's details from the launching Intent,
 * starts a background session lookup, and hosts a MessageTalkFragment built from those details. A
 * bottom menu offers deleting the conversation or blocking the user. SessionLoadTask fills
 * resolvedSsid, and both DeleteTalkTask and BlockUserTask pass whatever resolvedSsid holds at that
 * moment to ChatApi.deleteSession. Each task then removes the local POPrivateMessage and
 * POMessageTalk rows keyed by the logged-in suid and the target suid, and finishes the activity. A
 * loading dialog is raised while the current user has no phone, and onResume closes it once a
 * phone is present.
 */
package com.yixia.videoeditor.ui.primessage;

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
import com.yixia.videoeditor.api.ChatApi;
import com.yixia.videoeditor.db.DbHelper;
import com.yixia.videoeditor.task.BaseAsyncTask2;
import com.yixia.videoeditor.po.POMessageTalk;
import com.yixia.videoeditor.po.POPrivateMessage;
import com.yixia.videoeditor.po.POSessionStart;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.record.LoadingDialog;
import com.yixia.videoeditor.ui.view.ConfirmDialog;
import com.yixia.videoeditor.ui.view.ListDialog;
import com.yixia.videoeditor.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * DESC ： 私信聊天详情
 * 
 */
public class PrivateMessageTalkActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView; //标题
	private TextView titleRightView;//右侧标题
	private TextView titleLeftView;
	private ImageView titleRightImage;
	private ListDialog moreDialog;
	private String targetName;
	private String targetSuid;
	private String sessionSsid;
	private String targetIcon;
	private boolean targetIsV;

	private LoadingDialog loadingDialog;
	/**
	 * Set by updateLoadingDialog to true when the current user's phone is empty, which is also
	 * exactly when the loading dialog gets shown.
	 */
	public boolean phoneVerified;
	/**
	 * Session id passed to ChatApi.deleteSession by both tasks; stays the empty string until
	 * SessionLoadTask sets it, and also if startSession returns null.
	 */
	public String resolvedSsid = "";

	private LoadingDialog.LoadingDialogBuilder dialogBuilder = null;
	/**
	 * Holds the startSession status code as text when it is not 200; empty otherwise.
	 */
	public String errorStatus = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_talk_message);
		readIntentExtras();
		// The task runs asynchronously, so initViews sets up the title and fragment without
		// waiting for the session result.
		new SessionLoadTask().execute();
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Closes the dialog only when it is showing and the user now has a phone, so a phone set
		// while this screen was paused dismisses it on return.
		if (loadingDialog != null && StringUtils.isNotEmpty(VideoApplication.getUser().phone) && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}

	private void readIntentExtras() {
		Intent i = getIntent();
		i.getExtras();
		targetSuid = i.getStringExtra("suid");
		sessionSsid = i.getStringExtra("ssid");
		targetName = i.getStringExtra("name");
		targetIcon = i.getStringExtra("icon");
		// isV defaults to false when absent; ssid is null when the caller did not supply it and is
		// only used as SessionLoadTask's fallback.
		targetIsV = i.getBooleanExtra("isV",false);
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.titleText);
		titleRightView = ((TextView) findViewById(R.id.titleRightTextView));
		titleLeftView = ((TextView) findViewById(R.id.titleLeft));
		titleRightImage = ((ImageView) findViewById(R.id.titleRightIv));
		titleLeftView.setOnClickListener(this);
		titleRightImage.setOnClickListener(this);
		titleView.setText(targetName);
		titleRightView.setVisibility(View.GONE);

		// The fragment receives suid, name, isV and icon but not the ssid; the session id stays in
		// this activity.
		MessageTalkFragment messageTalkFragment = new MessageTalkFragment();
		Bundle bundle = new Bundle();
		bundle.putString("suid", targetSuid);
		bundle.putString("name",targetName);
		bundle.putBoolean("isV",targetIsV);
		bundle.putString("icon",targetIcon);
		messageTalkFragment.setArguments(bundle);

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_layout, messageTalkFragment)
				.commit();

		// Runs after the fragment commit so the phone check happens on every creation.
		updateLoadingDialog();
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
	 * 加载手机验证
	 */
	public boolean updateLoadingDialog() {
		// Recomputed on each call from the current user's phone, so a later call reflects a phone
		// added since.
		phoneVerified = StringUtils.isEmpty(VideoApplication.getUser().phone);
		// Builder and dialog are created once and reused on later calls; onResume relies on
		// loadingDialog being non-null after this.
		if (loadingDialog == null) {
			dialogBuilder = new LoadingDialog.LoadingDialogBuilder(this);
			loadingDialog = dialogBuilder.create();
		}

		if (phoneVerified && dialogBuilder != null) {
			dialogBuilder.show();
		}

		// Returns true when the dialog was raised, letting callers know the user still lacks a
		// phone.
		return phoneVerified;
	}

	private void showMoreMenu() {

		// Created lazily once, but the item listener is reattached on every call.
		if(moreDialog==null){
			moreDialog = new ListDialog(PrivateMessageTalkActivity.this,R.style.ListDialog,
					this.getResources().getString(R.string.private_message_delete_talk_list),this.getResources().getString(R.string.private_message_add_chat_hei));
		}
		moreDialog.setOnItemClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					// R.id.tv_video_interception leads to the delete confirmation and
					// R.id.tv_local_upload to the block confirmation; any other click only closes
					// the menu.
					case R.id.tv_video_interception:
						moreDialog.dismiss();
						showDeleteTalkConfirm();
						break;
					case R.id.tv_local_upload:
						showBlockConfirm();
						moreDialog.dismiss();
						break;
					default:
						moreDialog.dismiss();
						break;
				}
			}
		});
		if (moreDialog != null)
			moreDialog.show(Gravity.BOTTOM);
	}

	/**
	 * 确认删除当前对话
	 */
	private void showDeleteTalkConfirm() {
		ConfirmDialog.DialogBuilder builder = new ConfirmDialog.DialogBuilder(PrivateMessageTalkActivity.this);
		builder.setTitle(getString(R.string.hint)).
				setMessage(getString(R.string.private_message_make_delete)).
				setNegativeButton(getString(R.string.lable_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}
				).
				setPositiveButton(getString(R.string.action_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The delete task starts only if MessageHelper.checkNetwork
								// passes; the dialog closes either way.
								if (MessageHelper.checkNetwork(PrivateMessageTalkActivity.this)){
									new DeleteTalkTask().execute();
								}
								dialog.dismiss();
							}
						}
				);
		ConfirmDialog confirmDialog = builder.create();
		confirmDialog.show();
	}

	/**
	 * 拉黑当前对话
	 */
	private void showBlockConfirm() {
		String title = getResources().getString(R.string.add_blackuser_dialogtip_message);
		ConfirmDialog.DialogBuilder builder = new ConfirmDialog.DialogBuilder(PrivateMessageTalkActivity.this);
		builder.setTitle(getString(R.string.hint)).
				setMessage(title).
				setNegativeButton(getString(R.string.lable_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}
				).
				setPositiveButton(getString(R.string.action_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Same pattern as the delete confirmation: block task only with
								// network, dialog dismissed regardless.
								if (MessageHelper.checkNetwork(PrivateMessageTalkActivity.this)){
									new BlockUserTask().execute();
								}
								dialog.dismiss();
							}
						}
				);
		ConfirmDialog confirmDialog = builder.create();
		confirmDialog.show();
	}

	class SessionLoadTask extends BaseAsyncTask2<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			POSessionStart startRes = ChatApi.startSession(targetSuid);
			// A null response leaves resolvedSsid untouched, so it keeps its initial empty string.
			if (startRes != null) {
				if (startRes.getStatus() == 200) {
					resolvedSsid = startRes.getResult().getSsid();
				} else {
					// On a non-200 status the code is recorded and the ssid from the Intent is
					// reused, which may itself be null.
					errorStatus = "" + startRes.getStatus();
					resolvedSsid = sessionSsid; //使用前次ssid
				}

			}

			return null;
		}
	}

	/**
	 * 删除当前对话
	 */
	private class DeleteTalkTask extends BaseAsyncTask2<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			// Server deletion runs first and its result is ignored; local rows are removed
			// whatever it returns.
			ChatApi.deleteSession(resolvedSsid);

			DbHelper<POPrivateMessage> dbh = new DbHelper<POPrivateMessage>();
			HashMap<String, Object> paramsParent = new HashMap<String, Object>();
			paramsParent.put("login", VideoApplication.getUserSuid());
			paramsParent.put("suid", targetSuid);
			// The POPrivateMessage row is found by its login and suid columns, and deleted only if
			// one exists.
			POPrivateMessage pp = dbh.queryFirst(POPrivateMessage.class, paramsParent);
			if (pp != null) {
				dbh.delete(POPrivateMessage.class, "login",
						VideoApplication.getUserSuid(), "suid", targetSuid);
			}

			DbHelper<POMessageTalk> dbhChild = new DbHelper<POMessageTalk>();
			HashMap<String, Object> childParams = new HashMap<String, Object>();
			childParams.put("loginUserSuid", VideoApplication.getUserSuid());
			childParams.put("suid", targetSuid);
			// The loop runs the same delete, matching all rows for this login and target suid,
			// once per row found; with an empty list nothing is deleted.
			List<POMessageTalk> ppsChild = dbhChild.queryList(POMessageTalk.class, childParams);
			for (int i = 0; i < ppsChild.size(); i++) {
				DbHelper<POMessageTalk> talkhelper = new DbHelper<POMessageTalk>();
				talkhelper.delete(POMessageTalk.class,
						"loginUserSuid", VideoApplication.getUserSuid(), "suid", targetSuid);
			}
			return null;
		}

		@Override
		protected synchronized void onPostExecute(Void res) {
			super.onPostExecute(res);
			// The activity closes after the task whether or not the server call succeeded.
			PrivateMessageTalkActivity.this.finish();
		}
	}

	/**
	 * 拉黑当前用户
	 */
	private class BlockUserTask extends BaseAsyncTask2<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			// Block request posts the token, target suid, action "post" and black_obj "user" to
			// shield.json under the API base URL.
			String URL = ApiClient.getBaseUrl() + "shield.json";
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("token", VideoApplication.getToken());
			paramsMap.put("suid", targetSuid);
			paramsMap.put("action", "post");
			paramsMap.put("black_obj", "user");
			String result = ApiClient.post(URL, paramsMap);

			try {
				JSONObject obj = new JSONObject(result);
				// Local cleanup and server session deletion happen only on status 200; any other
				// status, or a body that fails JSON parsing, leaves local data intact.
				if (obj.optInt("status") == 200) {

					// 私信删除
					DbHelper<POPrivateMessage> dbh = new DbHelper<POPrivateMessage>();
					POPrivateMessage pppp = dbh.find(POPrivateMessage.class,
							"login", VideoApplication.getUserSuid(), "suid",
							targetSuid);
					if (pppp != null) {
						dbh.delete(POPrivateMessage.class, "login",
								VideoApplication.getUserSuid(), "suid", targetSuid);
					}
					// 消息删除
					DbHelper<POMessageTalk> dbhChild = new DbHelper<POMessageTalk>();
					HashMap<String, Object> paramsChild = new HashMap<String, Object>();
					paramsChild.put("loginUserSuid", VideoApplication.getUserSuid());
					paramsChild.put("suid", targetSuid);
					List<POMessageTalk> pppsChild = dbhChild.queryList(
							POMessageTalk.class, paramsChild);
					for (int i = 0; i < pppsChild.size(); i++) {
						DbHelper<POMessageTalk> talkhelper = new DbHelper<POMessageTalk>();
						talkhelper.delete(POMessageTalk.class,
								"loginUserSuid", VideoApplication.getUserSuid(),
								"suid", targetSuid);
					}
					// Here the server session is deleted after local cleanup, the reverse of
					// DeleteTalkTask's order.
					ChatApi.deleteSession(resolvedSsid);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			result.toString();

			return null;
		}

		/**
		 * The chat closes after a block attempt regardless of its outcome.
		 */
		@Override
		protected synchronized void onPostExecute(Void res) {
			super.onPostExecute(res);
			// 拉黑后退出聊天
			PrivateMessageTalkActivity.this.finish();
		}
	}
}
