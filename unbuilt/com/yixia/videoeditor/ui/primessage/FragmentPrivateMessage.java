/*
 * Shows the logged-in user's private-message conversations as a list on top of BaseListFragment3:
 * loadPage supplies the rows, and getView renders each one from the inherited sessions list. On
 * the first load, when the POPrivateMessage table has rows, loadPage builds sessions from that
 * cache and then posts to handler. The handler runs LoadSessionTask, which replaces sessions with
 * the server list. Each row's preview text and time come either from the session's unread entries
 * or from the local database. A long press asks for confirmation and runs DeleteSessionTask, which
 * deletes the session on the server and in both local tables, but removes the row only when the
 * server returns 1.
 */
package com.yixia.videoeditor.ui.primessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.ChatApi;
import com.yixia.videoeditor.db.DbHelper;
import com.yixia.videoeditor.task.BaseAsyncTask2;
import com.yixia.videoeditor.po.POMessageSessionBean;
import com.yixia.videoeditor.po.POMessageTalk;
import com.yixia.videoeditor.po.POPrivateMessage;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.base.BaseFragmentCallback;
import com.yixia.videoeditor.ui.base.list.BaseListFragment3;
import com.yixia.videoeditor.ui.home.ChannelViewBinder;
import com.yixia.videoeditor.ui.my.MyPage;
import com.yixia.videoeditor.ui.view.ConfirmDialog;
import com.yixia.videoeditor.ui.view.PageStateView;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.TimeUtils;
import com.yixia.videoeditor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentPrivateMessage extends
		BaseListFragment3 implements OnClickListener, OnItemLongClickListener, BaseFragmentCallback, PageStateView.PageStateListener {

	private TextView sendMessageButton;
	private LinearLayout noMessageLayout;

	private Drawable defaultNoticeDrawable;
	/**
	 * Cleared only when loadPage takes the cache branch; while it stays true and the table has
	 * rows, loadPage reads the cache rather than the server.
	 */
	private boolean firstLoad = true;
	private HashMap<String, TextView> contactViews;
	/**
	 * Written by LoadSessionTask in the background and read in its onPostExecute; it is
	 * overwritten only on a non-null response, so a failed request leaves the previous fetch in
	 * place.
	 */
	private List<POMessageSessionBean.ResultBean.ListBeanX> remoteSessions;
	private RelativeLayout progressLayout;
	public SimpleDraweeView[] avatars;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_private_message, container, false);
		initViews(v);
		return v;
	}

	@Override
	public void onViewCreated(View v, Bundle bundle) {
		super.onViewCreated(v, bundle);
		contactViews = new HashMap<String, TextView>();
		if (emptyView != null) {
			emptyView.setText(R.string.checknetwork);
			emptyView.setOnClickListener(this);
		}
		PrivateMessageHelper.isLoggedIn(getActivity());
		refreshData();
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView.setOnItemLongClickListener(this);
	}


	private void initViews(View v) {

		progressLayout = (RelativeLayout) v
				.findViewById(R.id.master_progressBar_layout);

		noMessageLayout = (LinearLayout) v.findViewById(R.id.no_message_friend_rl);
		sendMessageButton = (TextView) v.findViewById(R.id.no_send_message_friend_tv);
		sendMessageButton.setOnClickListener(this);

		avatars = new SimpleDraweeView[3];

		this.defaultNoticeDrawable = getResources().getDrawable(
				R.drawable.chat_def_btn_notice_n);
		/*拦截加载层的点击,避免传到下方列表*/
		progressLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Any message starts a LoadSessionTask, whatever its what value, provided a user is logged in;
	 * loadPage sends one after filling rows from the cache so the server list can replace them.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(PrivateMessageHelper.isLoggedIn(getActivity())) {
				new LoadSessionTask().execute();
			}
		}
	};

	@Override
	protected List loadPage(int page, int pageCount) throws Exception {
		DbHelper<POPrivateMessage> pm = new DbHelper<POPrivateMessage>();
		// Counts every row regardless of login, so the per-login query below can still come back
		// empty; the check at pms.size() handles that case.
		int size = pm.count(POPrivateMessage.class);
		List<POMessageSessionBean.ResultBean.ListBeanX> data = null;

		/*首次加载且数据库有缓存时读取本地会话列表,否则从服务器获取*/
		if ((!firstLoad && NetworkUtils.isNetworkAvailable(getActivity())) || size <= 0) {
			if(NetworkUtils.isNetworkAvailable(getActivity())){
				POMessageSessionBean sessions = ChatApi.getMessageSessions(maxId, pageCount, getActivity());
				data = (List<POMessageSessionBean.ResultBean.ListBeanX>) sessions.getResult().getList();
			}
		} else {
			// Cleared before the cache read so that a later loadPage with the network up goes to
			// the server.
			firstLoad = false;
			data = new ArrayList<POMessageSessionBean.ResultBean.ListBeanX>();
			List<POPrivateMessage> pms = pm.queryList(POPrivateMessage.class, "login", VideoApplication.getLoginUserSuid());
			/*保存数据*/
			PrivateMessageHelper.cacheMessages(pms);

			if (pms == null || pms.size() <= 0) {
				/*若不存在本地数据,则获取服务器数据*/
				if(NetworkUtils.isNetworkAvailable(getActivity())){
					POMessageSessionBean sessions = ChatApi.getMessageSessions(1, sinceId, getActivity());
					data = (List<POMessageSessionBean.ResultBean.ListBeanX>) sessions.getResult().getList();
				}
			} else {
				// Each cached row becomes a session carrying the contact's nick, suid, talent_v
				// and icon, plus a one-entry unread list holding that row's message and send time.
				for (int i = 0; i < pms.size(); i++) {
					POMessageSessionBean.ResultBean resultBean = new POMessageSessionBean.ResultBean();
					POMessageSessionBean.ResultBean.ListBeanX lb = resultBean.new ListBeanX();

					lb.getSession().getContact_user().setNick(pms.get(i).nickName);
					lb.getSession().getContact_user().setSuid(pms.get(i).suid);
					lb.getSession().getContact_user().setTalent_v(pms.get(i).talentV);
					lb.getSession().getContact_user().setIcon(pms.get(i).icon);
					/*本地缓存聊天信息,获取index所指的消息*/
					POMessageSessionBean.ResultBean.ListBeanX.UnreadBean unreadBean = lb.getUnread();
					List<POMessageSessionBean.ResultBean.ListBeanX.UnreadBean.ListBean> unreadList = new ArrayList<POMessageSessionBean.ResultBean.ListBeanX.UnreadBean.ListBean>();
					POMessageSessionBean.ResultBean.ListBeanX.UnreadBean.ListBean listBeanSub = unreadBean.new ListBean();
					listBeanSub.setContent(pms.get(i).message);
					// Stored as a decimal string; bindRemoteMessage parses it back with
					// Long.parseLong.
					listBeanSub.setCreate_time("" + pms.get(i).sendTime);
					unreadList.add(listBeanSub);
					lb.getUnread().setList(unreadList);
					data.add(lb);
				}
				/*获取服务器聊天会话消息*/
				handler.sendEmptyMessage(1);
			}
		}
		return data;
	}

	/**
	 * Always asks for page 1 using sinceId. A null or empty result leaves the current rows, such
	 * as the cached ones, untouched; otherwise the whole list is replaced and redrawn.
	 */
	private class LoadSessionTask extends BaseAsyncTask2<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			POMessageSessionBean response = ChatApi.getMessageSessions(1, sinceId, getActivity());
			if (response != null) {
				remoteSessions = response.getResult().getList();
			}
			return null;
		}

		@Override
		protected synchronized void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (remoteSessions == null || remoteSessions.size() <= 0) {
				return;
			}
			sessions.clear();
			sessions.addAll(remoteSessions);
			/*刷新适配器*/
			refreshList();
		}
	}

	@Override
	protected void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), PrivateMessageTalkActivity.class);
		if (sessions != null && sessions.size() > position) {
			POMessageSessionBean.ResultBean.ListBeanX session = sessions.get(position);
			String suid = session.getSession().getContact_user().getSuid();
			String icon = session.getSession().getContact_user().getIcon();
			String ssid = session.getSession().getSsid();
			String nickName = session.getSession().getContact_user().getNick();
			intent.putExtra("suid", suid);
			intent.putExtra("ssid", ssid);
			intent.putExtra("name", nickName);
			intent.putExtra("icon", icon);
			startActivity(intent);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		POMessageSessionBean.ResultBean.ListBeanX session = null;
		if (sessions != null && sessions.size() > 0) {
			session = sessions.get(position);
		}
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_message_message, null);
			holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.icon);
			holder.vipIcon = (ImageView) convertView.findViewById(R.id.v);
			holder.nickName = (TextView) convertView.findViewById(R.id.nick_name);
			holder.messageTime = (TextView) convertView.findViewById(R.id.message_time);
			holder.messageText = (TextView) convertView.findViewById(R.id.message_tv);
			holder.unreadCount = (TextView) convertView.findViewById(R.id.message_num);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		bindItem(holder, position, session);
		// Reset on every bind so that onClick reads the current position even from a recycled
		// view.
		holder.avatar.setTag(position);
		holder.avatar.setOnClickListener(this);
		return convertView;
	}

	/**
	 * When the first unread entry has content, bindRemoteMessage chooses the preview; otherwise
	 * bindLocalMessage reads the cached message. The badge shows the unread total only when it is
	 * above zero and is made INVISIBLE otherwise, so the row's layout keeps its space.
	 */
	private void bindItem(ViewHolder holder, int position, POMessageSessionBean.ResultBean.ListBeanX session) {
		holder.nickName.setText(session.getSession().getContact_user().getNick());
		if(StringUtils.isNotEmpty(session.getSession().getContact_user().getIcon())){
		ImageLoader.display(holder.avatar,
				session.getSession().getContact_user().getIcon());
		}
		ChannelViewBinder.bindVipIcon(holder.vipIcon, session.getSession().getContact_user().getTalent_v(), session.getSession().getContact_user().isV());
		// The size check guards get(0); rows rebuilt from the cache carry exactly one entry, so
		// they take this branch whenever their message is non-empty.
		if(session.getUnread().getList().size() >0 && StringUtils.isNotEmpty(session.getUnread().getList().get(0).getContent())){
			holder.messageText.setVisibility(View.VISIBLE);
			holder.messageTime.setVisibility(View.VISIBLE);
			bindRemoteMessage(holder, session);
			Log.i("shujuk", "if");
		} else {
			Log.i("shujuk","else");
			bindLocalMessage(holder, session);
		}
		if( StringUtils.isNotEmpty(session.getUnread().getTotal()+"")
				&& session.getUnread().getTotal() > 0) {
			holder.unreadCount.setVisibility(View.VISIBLE);
			holder.unreadCount.setText(session.getUnread().getTotal()+"");
		} else {
			holder.unreadCount.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Looks up the one cached message for this login and contact suid. Both the visibility and the
	 * compound drawable are set on every path because the holder's views are reused across rows.
	 */
	private void bindLocalMessage(ViewHolder holder, POMessageSessionBean.ResultBean.ListBeanX session) {
		DbHelper<POPrivateMessage> pm = new DbHelper<POPrivateMessage>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("login", VideoApplication.getLoginUserSuid());
		map.put("suid", session.getSession().getContact_user().getSuid());
		POPrivateMessage pmMessage = pm.querySingle(POPrivateMessage.class, map);

		if (pmMessage != null) {

			if (StringUtils.isEmpty(pmMessage.message)) {
				holder.messageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				holder.messageText.setVisibility(View.INVISIBLE);
				holder.messageTime.setVisibility(View.INVISIBLE);

			} else {
				holder.messageText.setText(pmMessage.message);
				holder.messageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_list_icon_notice_n, 0, 0, 0);
				String time = TimeUtils.formatTime(PrivateMessageHelper.normalizeTime(pmMessage.sendTime), getActivity());
				holder.messageTime.setText(time);
				holder.messageText.setVisibility(View.VISIBLE);
				holder.messageTime.setVisibility(View.VISIBLE);

			}

		} else{
			holder.messageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			holder.messageText.setVisibility(View.INVISIBLE);
			holder.messageTime.setVisibility(View.INVISIBLE);
			holder.messageText.setText("");
			holder.messageTime.setText("");
		}
	}

	/**
	 * Only talks with messageFlag 1 for this login and contact count. With fewer than two talks,
	 * the last unread entry is shown without an icon. Otherwise the last talk's time is compared
	 * with the first unread entry's normalized create time: if the talk is not later, the last
	 * unread entry is shown; if it is later, the second-to-last talk is shown with the notice
	 * icon. Example: talks at 100 and 200 with the unread time normalized to 150 gives 200 > 150,
	 * so the talk at 100 is shown.
	 */
	private void bindRemoteMessage(ViewHolder holder, POMessageSessionBean.ResultBean.ListBeanX session) {
		DbHelper<POMessageTalk> pt = new DbHelper<POMessageTalk>();
		HashMap<String, Object> mapTalk = new HashMap<String, Object>();
		mapTalk.put("loginUserSuid", VideoApplication.getLoginUserSuid());
		mapTalk.put("suid", session.getSession().getContact_user().getSuid());
		mapTalk.put("messageFlag", 1);
		List<POMessageTalk> talks = pt.queryList(POMessageTalk.class, mapTalk);
		// Together these reduce to null or fewer than two talks.
		if (talks == null || talks.size() <= 0 || talks.size() < 2) {
			holder.messageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			holder.messageText.setText(session.getUnread().getList().get(session.getUnread().getList().size()-1).getContent());
			// Long.parseLong throws NumberFormatException if create_time is not a plain decimal
			// number.
			long lastMessageTime = Long.parseLong(session.getUnread().getList().get(session.getUnread().getList().size()-1).getCreate_time());
			holder.messageTime.setText(TimeUtils.formatTime(PrivateMessageHelper.normalizeTime(lastMessageTime), getActivity()));
		} else {
			if(talks.get(talks.size() - 1).messageTime
					<= PrivateMessageHelper.normalizeTime(Long.parseLong(session.getUnread().getList().get(0).getCreate_time()))){
				holder.messageText.setText(session.getUnread().getList().get(session.getUnread().getList().size()-1).getContent());
				holder.messageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				long lastTime = Long.parseLong(session.getUnread().getList().get(session.getUnread().getList().size()-1).getCreate_time());
				holder.messageTime.setText(TimeUtils.formatTime(PrivateMessageHelper.normalizeTime(lastTime), getActivity()));
			}else {
				holder.messageText.setText(talks.get(talks.size()-2).message);
				holder.messageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_list_icon_notice_n, 0, 0, 0);
				holder.messageTime.setText(TimeUtils.formatTime(PrivateMessageHelper.normalizeTime(talks.get(talks.size()-2).messageTime), getActivity()));
			}
		}
	}

	class ViewHolder {
		public SimpleDraweeView avatar;
		public ImageView vipIcon;
		public TextView nickName, messageTime;
		public TextView messageText;
		public TextView unreadCount;
	}

	@Override
	public void onRequestResult(int requestId, int resultCode, Object data, String description) {
	}

	@Override
	public View getScrollableView() {
		return this.listView;
	}

	/**
	 * One listener serves the empty-view retry, the back button, row avatars and the send button
	 * shown when there are no messages.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.nodata:
				emptyView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				refreshData();
				break;
			case R.id.titleLeft:
				goBack();
				break;
			case R.id.icon:
				// The Integer tag here is the row position that getView stored on the avatar.
				int position = (Integer) v.getTag();
				Intent intent = new Intent(getActivity(), MyPage.class);
				POMessageSessionBean.ResultBean.ListBeanX session = sessions.get(position);
				intent.putExtra("suid", session.getSession().getContact_user().getSuid());
				intent.putExtra("nick", session.getSession().getContact_user().getNick());
				startActivity(intent);
				break;
			case R.id.no_send_message_friend_tv:
				startActivity(new Intent(getActivity(), SelectMessageActivity.class));
				break;
			default:
				break;
		}
	}

	/**
	 * Position 0 never opens the dialog; for any other position p, the session at p-1 is offered
	 * and p itself is passed on, so DeleteSessionTask subtracts one again. Returns true in every
	 * case, so the long press is always consumed.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
								   int position, long id) {
		if(null != sessions && sessions.size()>0) {
			if (position != 0) {
				showDeleteConfirmDialog(position, sessions.get(position-1).getSession().getSsid(), sessions.get(position-1).getSession().getContact_user().getSuid());
			}
		}
		return true;
	}

	@Override
	protected void onDataLoaded(List data, String fromCache) {
		super.onDataLoaded(data, fromCache);
		if (sessions.size() == 0 && data != null && data.size() == 0 && NetworkUtils.isNetworkAvailable(getActivity())) {
				noMessageLayout.setVisibility(View.VISIBLE);
		} else {
			noMessageLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so the list is refreshed after coming back from a chat or the
		// compose screen; onViewCreated also calls refreshData, so a new view calls it again here.
		refreshData();
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			POUser user = (POUser) intent.getSerializableExtra("user");
			int relation = intent.getIntExtra("relation", 0);

		}
	}

	/**
	 * The positive button packs ssid, position and suid into a String array in that order, and
	 * DeleteSessionTask reads them back as params[0], params[1] and params[2].
	 */
	protected void showDeleteConfirmDialog(final int position, final String sessionSsid, final String localSuid) {
		new ConfirmDialog.Builder(getActivity())
				.setTitle(getActivity().getString(R.string.hint))
				.setMessage(getActivity().getString(R.string.private_message_make_delete))
				.setNegativeButton(getActivity().getString(R.string.lable_cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				}).setPositiveButton(getActivity().getString(R.string.action_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String[] tag = new String[]{sessionSsid, position+"", localSuid};
				new DeleteSessionTask().execute(tag);
				dialog.dismiss();
			}

		}).create().show();
	}

	/**
	 * A server result of 1 means success. The cached POPrivateMessage row is matched by login and
	 * the contact's nickName, while POMessageTalk rows are matched by login and suid.
	 */
	private class DeleteSessionTask extends BaseAsyncTask2<String, Void, Integer> {




		/**
		 * Captured in the background so that onPostExecute removes this object from sessions
		 * instead of working from an index.
		 */
		private POMessageSessionBean.ResultBean.ListBeanX removedSession;

		@Override
		protected Integer doInBackground(String... params) {
			// Stays 0 when sessions is empty, and onPostExecute then shows the failure toast.
			int result = 0;
			if(sessions != null && sessions.size() > 0){
				result = ChatApi.deleteSession(params[0]);
				// This is the long-press position, so position-1 indexes sessions below.
				int position = Integer.valueOf(params[1]);
				/*删除本地缓存数据*/
				DbHelper<POPrivateMessage> pm = new DbHelper<POPrivateMessage>();
				POPrivateMessage pmMessage =
						pm.queryFirst(POPrivateMessage.class, "login", VideoApplication.getLoginUserSuid()
								, "nickName", sessions.get(position-1).getSession().getContact_user().getNick());
				if(pmMessage != null){
					pm.delete(POPrivateMessage.class, "login", VideoApplication.getLoginUserSuid()
							, "nickName", sessions.get(position - 1).getSession().getContact_user().getNick());
				}
				// The row is removed from sessions on the UI thread, and only when the server
				// delete succeeds.
				removedSession = sessions.get(position - 1);
				DbHelper<POMessageTalk> pt = new DbHelper<POMessageTalk>();
				HashMap<String, Object> mapTalk = new HashMap<String, Object>();
				mapTalk.put("loginUserSuid", VideoApplication.getLoginUserSuid());
				mapTalk.put("suid", params[2]);
				List<POMessageTalk> talks = pt.queryList(POMessageTalk.class, mapTalk);
				// Each delete call filters by login and suid, not by the individual talk, and one
				// call is made per talk found; with no talks, no delete runs.
				for(int i = 0; i <talks.size(); i++){
					DbHelper<POMessageTalk> ptDelete = new DbHelper<POMessageTalk>();
					ptDelete.delete(POMessageTalk.class, "loginUserSuid", VideoApplication.getLoginUserSuid(), "suid", params[2]);
				}
			}
			return result;
		}

		@Override
		protected synchronized void onPostExecute(Integer result) {
			// Both local tables were already cleared in doInBackground whatever the server
			// returned; only the toast and the in-memory list depend on result 1.
			if (result == 1) {
				ToastUtils.show("删除成功");
				sessions.remove(removedSession);
				refreshList();
			} else {
				ToastUtils.show("删除失败");
			}

		}
	}
}
