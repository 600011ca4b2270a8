package com.yixia.vine.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.BaseAPI;
import com.yixia.vine.api.MessageAPI;
import com.yixia.vine.api.UserAPI;
import com.yixia.vine.api.base.IResult;
import com.yixia.vine.api.result.DataResult;
import com.yixia.vine.db.DbHelper;
import com.yixia.vine.log.Logger;
import com.yixia.vine.os.AsyncTask;
import com.yixia.vine.po.POMessage;
import com.yixia.vine.po.POUser;
import com.yixia.vine.po.Remind;
import com.yixia.vine.ui.base.fragment.FragmentPagePull;
import com.yixia.vine.ui.feed.InviteFriendActivity;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.vine.ui.helper.BadgeTipsHelper;
import com.yixia.vine.ui.helper.ChannelHelper;
import com.yixia.vine.ui.helper.EmoticonParser;
import com.yixia.vine.ui.my.MyActivity;
import com.yixia.vine.ui.square.ActivityActivity;
import com.yixia.vine.utils.ConvertToUtils;
import com.yixia.vine.utils.DialogUtil;
import com.yixia.vine.utils.JsonUtils;
import com.yixia.vine.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMessage extends FragmentPagePull<POMessage> implements
		View.OnClickListener {
	
	/**
	 * Mission type sent to the mission-completed API when a message is opened.
	 */
	private static int MISSION_TYPE_SYSTEM_MSG = 6;

	private TextView mMessageTips;

	/**
	 * Volatile because it is set on the UI thread and guards a background user lookup.
	 */
	private volatile boolean mRedirectProcess = false;

	protected DataResult<POMessage> mDataResult;
	private BadgeTipsHelper tipHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.list_pull_and_down, container, false);
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		View listViewLayout = v.findViewById(R.id.listview_layout);
		listViewLayout.setBackgroundColor(getActivity().getResources()
				.getColor(android.R.color.transparent));
		onViewCreatedComplate();
		// mNothing is cleared after setup.
		mNothing = null;
	}

	@Override
	protected void onPreLoad() {
		super.onPreLoad();
		// Only a pull-to-refresh clears the reminder counts and notifications, then tells the tabs
		// activity by broadcast to update its badges.
		if (mPullRefresh && getActivity()!=null) {
			if (vineApplication!=null) {
				if (vineApplication.remind !=null) {
					vineApplication.remind.messageCnt = 0;
					vineApplication.remind.forward.cnt = 0;
					vineApplication.remind.comment.cnt = 0;
					vineApplication.remind.like.cnt = 0;
					vineApplication.remind.weiboFriend.cnt = 0;
				}
				vineApplication.clearMessageNotification();
			}
			getActivity().sendBroadcast(
					new android.content.Intent(
							getString(R.string.notification_yixia_fragment_tabs_activity)));
		}
	}

	/**
	 * Adds the system-message header above the list, shows its count, then starts the first load.
	 */
	protected void onViewCreatedComplate() {
		titleText.setText(R.string.message_title);

		View head = LayoutInflater.from(getActivity()).inflate(
				R.layout.list_head_message, null);
		mMessageTips = (TextView) head.findViewById(R.id.tips);

		mListView.addHeaderView(head);

		updateTips();
		refresh();
	}

	/**
	 * Shows the system-message count on the header only when it is above zero; otherwise the
	 * current visibility is kept.
	 */
	private void updateTips() {
		if (mMessageTips != null && VineApplication.getInstance() != null) {
			Remind remind = VineApplication.getInstance().remind;
			if (remind != null && remind.sysMessage != null
					&& remind.sysMessage.cnt > 0) {
				mMessageTips.setText(new StringBuilder().append(remind.sysMessage.cnt).toString());
				mMessageTips.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		updateTips();
		autoRefreshRemind();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			updateTips();
			autoRefreshRemind();
		}
	}

	/**
	 * Forces a pull-style refresh when message, like, forward or comment counts are waiting, so
	 * onPreLoad also clears those counts.
	 */
	private void autoRefreshRemind() {
		if (tipHelper == null) {
			tipHelper = new BadgeTipsHelper();
		}
		Remind remind = VineApplication.getInstance().remind;
		if (remind != null) {
			int total = remind.messageCnt + remind.like.cnt
					+ remind.forward.cnt + remind.comment.cnt;
			Logger.d("message count = " + total);
			if (total > 0) {
				mPullRefresh = true;
				refresh();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// ListView positions count header views first; the header added in onViewCreatedComplate
		// is the last one, so this index is that header, which opens the system-message screen
		// instead of a list item.
		if (position == mListView.getHeaderViewsCount() - 1) {
			startActivity(SystemMessageActivity.class);
			if (VineApplication.getInstance() != null) {
				Remind remind = VineApplication.getInstance().remind;
				if (remind != null && remind.sysMessage != null) {
					remind.sysMessage.cnt = 0;
					if (mMessageTips != null) {
						mMessageTips.setVisibility(View.GONE);
					}
				}
			}
		} else {
			super.onItemClick(parent, view, position, id);
		}
	}

	@Override
	protected void onPullItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		POMessage message = getItem(position);
		// Reports the mission as done on every item click, whatever the message type.
		doMissionTask();
		String type = message.type;
		if ("activity".equals(type)) {// 活动
			Intent intent = new Intent(getActivity(), ActivityActivity.class);
			intent.putExtra("stpid", message.stpid);
			intent.putExtra("title", message.topic);
			intent.putExtra("imgUrl", message.banner);
			startActivity(intent);
		} else if (message.channel != null) {
			Intent intent = new Intent(getActivity(), VideoDetailActivity1.class);
			intent.putExtra("scid", message.channel.scid);
			startActivity(intent);
		}
		
	}
	
	/**
	 * 系统消息 任务信息接口
	 */
	private void doMissionTask(){
		new AsyncTask<Void, Void, String>(){
			String missionMsg ;
			int missionPrice;
			
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected String doInBackground(Void... p) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("token", VineApplication.getUserToken());
				params.put("type", MISSION_TYPE_SYSTEM_MSG);
				String jsonData = BaseAPI.getRequestString("https://api.app.example/m/mission-completed.json", params);
				Logger.e("[VideoDetailActivity paramT] "+jsonData);
				return jsonData;
			}

			@Override
			protected void onPostExecute(String jsonData) {
				// The dialog shows only when the reply is not empty, passes JsonUtils.parserJson,
				// has a "mission" object and a non-empty msg.
				if(StringUtils.isNotEmpty(jsonData)
						&&JsonUtils.parserJson(jsonData)){
					try {
						JSONObject jsonObject = new JSONObject(jsonData);
						if(jsonObject.has("mission")){
							JSONObject missonObject = jsonObject.optJSONObject("mission");
							missionMsg = missonObject.optString("msg");
							missionPrice = missonObject.optInt("price");
							if(StringUtils.isNotEmpty(missionMsg)){
								DialogUtil.MissionMessageDialog(FragmentMessage.this.getActivity(), missionMsg,missionPrice);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}

	@Override
	protected List<POMessage> onPaged(int pageNumber, int pageSize)
			throws Exception {
		DbHelper<POMessage> db = new DbHelper<POMessage>();
		DataResult<POMessage> result = null;
		// On a refresh after the first load, messages cached for the current user token are shown
		// first; the network is only asked when the cache is empty.
		if (isRefresh && mHasFirstLoad) {
			List<POMessage> cachePoList = db.queryForAll(
					POMessage.class, "data_token",
					VineApplication.getUserToken());
			if (cachePoList != null && cachePoList.size() > 0) {
				for (POMessage poMessage : cachePoList) {
					// Cached rows keep the raw JSON, so each one is parsed again to refill the
					// fields the row view reads.
					poMessage.parseJSON(new JSONObject(poMessage.json));
				}
				result = new DataResult<POMessage>();
				result.result = cachePoList;
				// A cached result is marked as status 200 so callers treat it like a fresh server
				// reply.
				result.status = 200;
			}
		}
		if (result == null) {
			result = MessageAPI.getMessage(VineApplication.getUserToken(),
					VineApplication.getUserSuid(), mPage, mPageCount);
			if (result != null) {
				if(result.status != 200){
					mErrorMsg = result.error;
				}else{
					if (result.result != null && result.result.size() > 0) {
						// Old cached messages for this token are deleted only when the server
						// returned at least one message, so an empty or failed reply keeps the
						// previous cache.
						db.remove(POMessage.class, "data_token",
								VineApplication.getUserToken());
						db.createBatch(result.result);
					}
				}
			} else {
				mErrorMsg = getString(R.string.maybe_know_load_failed);
			}
		}
		mDataResult = result;
		// Never returns null: a failed load yields an empty list, with the reason left in
		// mErrorMsg.
		return mDataResult != null ? mDataResult.result
				: new ArrayList<POMessage>(0);
	}

	@Override
	protected void onComplate(List<POMessage> mTempValues, String mErrorMsg) {
		super.onComplate(mTempValues, mErrorMsg);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Logger.d("[FragmentMessage] position = " + position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getActivity()).inflate(
					R.layout.list_item_message, null);
			holder = new ViewHolder(convertView);
			holder.icon.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		POMessage item = getItem(position);
		holder.summary.setText(item.content);
		holder.updatetime.setText(StringUtils.getFriendlyTimeDiff2(
				item.createTime, new java.util.Date().getTime()));
		
		String type = item.type;
		
		if(item.channel != null){
			ChannelHelper.setVstate(holder.icon_sina_v, item.channel.org_v, item.channel.user_v);
		}
		// Views are recycled, so both avatar views are hidden first and each message type shows
		// only the one it needs.
		holder.icon.setVisibility(View.GONE);
		holder.iconBig.setVisibility(View.GONE);
		if ("comment".equals(type)) {
			if (StringUtils.isNotEmpty(item.weiboNick)) {
				holder.nickname.setText(item.weiboNick);
			} else {
				holder.nickname.setText(item.fromUser.nickname);
			}
			holder.summary.setText(EmoticonParser.replace(getActivity(), getString(
					R.string.message_comment_summary, filterComment(
							item.content, holder.nickname.getText().toString()))));
			if (mImageFetcher != null) {
				holder.icon.setVisibility(View.VISIBLE);
				if (StringUtils.isNotEmpty(item.weiboIcon)) {
					mImageFetcher.loadImage(item.weiboIcon, holder.icon,
							R.drawable.head_small);
				} else {
					mImageFetcher.loadImage(item.fromUser.icon, holder.icon,
							R.drawable.head_small);
				}
			}
		} else if ("atme".equals(type)) {
			holder.nickname.setText(item.user.nickname);
			if (mImageFetcher != null) {
				holder.icon.setVisibility(View.VISIBLE);
				mImageFetcher.loadImage(item.user.icon, holder.icon,
						R.drawable.head_small);
			}
		} else if ("forward".equals(type)) {
			holder.nickname.setText(item.fromUser.nickname);
			holder.summary.setText(R.string.message_forward_summary);
			if (mImageFetcher != null) {
				holder.icon.setVisibility(View.VISIBLE);
				mImageFetcher.loadImage(item.fromUser.icon, holder.icon,
						R.drawable.head_small);
			}
		} else if ("follow".equals(type)) {
			// Only "follow" checks fromUser for null; the other types read fromUser or user
			// directly.
			if (item.fromUser != null) {
				holder.nickname.setText(item.fromUser.nickname);
			}
			holder.summary.setText(R.string.message_follow_summary);
			if (mImageFetcher != null && item.fromUser != null) {
				holder.icon.setVisibility(View.VISIBLE);
				mImageFetcher.loadImage(item.fromUser.icon, holder.icon,
						R.drawable.head_small);
			}
		} else if ("like".equals(type)) {
			holder.nickname.setText(item.fromUser.nickname);
			holder.summary.setText(R.string.message_like_summary);
			if (mImageFetcher != null) {
				holder.icon.setVisibility(View.VISIBLE);
				mImageFetcher.loadImage(item.fromUser.icon, holder.icon,
						R.drawable.head_small);
			}
		} else if ("donate".equals(type)) {
			holder.nickname.setText(item.fromUser.nickname);
			holder.summary.setText(R.string.message_donate_summary);
			if (mImageFetcher != null) {
				holder.icon.setVisibility(View.VISIBLE);
				mImageFetcher.loadImage(item.fromUser.icon, holder.icon,
						R.drawable.head_small);
			}
		} else if ("activity".equals(type)) {
			holder.nickname.setText(item.title);
			if (mImageFetcher != null) {
				holder.iconBig.setVisibility(View.VISIBLE);
				mImageFetcher.loadImage(item.img, holder.iconBig);
			}
		} else if ("msg".equals(type)) {
			holder.nickname.setText(R.string.message_type_system);
			holder.icon.setVisibility(View.VISIBLE);
			if (item.isWarn()) {
				holder.icon.setImageResource(R.drawable.icon_message_warn);
			} else {
				holder.icon.setImageResource(R.drawable.icon_message_system);
			}
		}
		if (item.channel != null) {
			holder.pic.setVisibility(View.VISIBLE);
			if(mImageFetcher != null){
				mImageFetcher.loadImage(item.channel.getPic(), holder.pic);
			}
		} else {
			holder.pic.setVisibility(View.GONE);
		}
		// The row position is stored on the avatar so onClick can find which message was tapped;
		// the listener is attached once when the row view is created.
		holder.icon.setTag(position);
		return convertView;
	}

	private String filterComment(String input, String prefix) {
		// Example: prefix "Tom" gives "@Tom :", so "@Tom :nice" becomes "nice"; text without that
		// exact start is returned unchanged.
		String preStr = "@" + prefix + " :";
		return StringUtils.isNotEmpty(input) && input.startsWith(preStr) ? input
				.substring(preStr.length()) : input;
	}

	@Override
	public void update(Observable observable, Object data) {
		// Refreshes only when the fragment is attached and visible, and only for notices from the
		// tab activity once the previous load has finished.
		if (data != null && isAdded() && getUserVisibleHint()) {
			final String from = ConvertToUtils.toString(data);
			if ("FragmentTabsActivity".equals(from)) {
				if (isLoadOver && mListView != null) {
					refresh();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.icon:
			// A tag that cannot be read as a number gives -1 and the click is ignored.
			int position = ConvertToUtils.toInt(v.getTag().toString(), -1);
			if (position >= 0) {
				POMessage poMessage = getItem(position);
				goUserDetail(poMessage);
			}
			break;

		default:
			break;
		}
	}

	private void goUserDetail(final POMessage message) {
		String type = message.type;
		if ("comment".equals(type)) {
			// mRedirectProcess blocks a second lookup while one is still running, so fast repeated
			// taps do not open several screens.
			if (mRedirectProcess) {
				return;
			} else {
				mRedirectProcess = true;
				new AsyncTask<Void, Void, IResult>() {

					@Override
					protected IResult doInBackground(Void... params) {
						return UserAPI.checkWeiboUser(message.weiboId);
					}

					@Override
					protected void onPostExecute(IResult result) {
						super.onPostExecute(result);
						if (result != null) {
							// A 404 from the user lookup means this Weibo user has no account
							// here, so the invite screen is opened with their Weibo icon and nick.
							if (result.status == 404) {
								Intent intent = new Intent(getActivity(),
										InviteFriendActivity.class);
								intent.putExtra(
										POUser.TOKEN.WEIBO_ICON.toString(),
										message.weiboIcon);
								intent.putExtra(
										POUser.TOKEN.WEIBO_NICK.toString(),
										message.weiboNick);
								startActivity(intent);
							} else {
								Intent intent = new Intent(getActivity(),
										MyActivity.class);
								intent.putExtra("suid", message.fromUser.suid);
								startActivity(intent);
							}
						}
						// Cleared even when the result is null, so a failed lookup does not block
						// later taps.
						mRedirectProcess = false;
					}
				}.execute();
			}
		} else {
			Intent intent = new Intent(getActivity(), MyActivity.class);
			if ("atme".equals(type)) {
				intent.putExtra("suid", message.user.suid);
			} else if ("forward".equals(type) || "follow".equals(type)
					|| "like".equals(type)) {
				intent.putExtra("suid", message.fromUser.suid);
			} else {
				// No Suid
				return;
			}
			startActivity(intent);
		}
	}

	public static class ViewHolder {
		public ImageView icon_sina_v;
		public ImageView icon;
		public ImageView iconBig;
		public ImageView pic;
		public TextView nickname;
		public TextView summary;
		public TextView updatetime;

		public ViewHolder(View convertView) {
			icon_sina_v = (ImageView) convertView.findViewById(R.id.icon_sina_v);
			icon = (ImageView) convertView.findViewById(R.id.icon);
			iconBig = (ImageView) convertView.findViewById(R.id.iconBig);
			pic = (ImageView) convertView.findViewById(R.id.pic);
			nickname = (TextView) convertView.findViewById(R.id.nickname);
			summary = (TextView) convertView.findViewById(R.id.summary);
			updatetime = (TextView) convertView.findViewById(R.id.updatetime);
		}
	}
}
