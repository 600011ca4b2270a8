package com.yixia.videoeditor.privatemessage.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.TimeUtils;
import com.yixia.videoeditor.message.ui.MessageIndexActivity;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.po.POMessageSessionBean;
import com.yixia.videoeditor.po.POMessageTalk;
import com.yixia.videoeditor.po.POPrivateMessage;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.po.Remind;
import com.yixia.videoeditor.privatemessage.api.PrivateMessageApi;
import com.yixia.videoeditor.privatemessage.util.MessageHelper;
import com.yixia.videoeditor.ui.stats.Analytics;
import com.yixia.videoeditor.ui.base.FollowResultListener;
import com.yixia.videoeditor.ui.base.list.BaseListFragment2;
import com.yixia.videoeditor.ui.view.ListCallbackHelper;
import com.yixia.videoeditor.ui.view.CommonDialog.AlertDialogBuilder;
import com.yixia.videoeditor.ui.view.listview.PullRefreshAndLoadMoreListView;
import com.yixia.videoeditor.ui.view.listview.PullToRefreshListView;
import com.yixia.videoeditor.videoplay.utils.VerifiedBadgeUtils;
import com.yixia.widget.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 私信session列表
 */
public class FragmentPrivateMessage extends BaseListFragment2<POMessageSessionBean.ResultBean.ListBeanX> implements
        View.OnClickListener, AdapterView.OnItemLongClickListener, FollowResultListener, ListCallbackHelper.OnListEventListener {

    private TextView messageNumView;

    private TextView noSendMessageText;

    public SimpleDraweeView[] avatarViews;

    private HashMap<String, TextView> nameViews;

    private List<POMessageSessionBean.ResultBean.ListBeanX> sessionList;

    private Drawable noticeDrawable;

    private LinearLayout noMessageLayout;

    private RelativeLayout loadingLayout;

    private boolean hasSynced = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_private_message, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nameViews = new HashMap<>();

        // 检查网络后重新加载
        if (emptyView != null) {
            emptyView.setText(R.string.checknetwork);
            emptyView.setOnClickListener(this);
        }

        MessageHelper.checkNewMessage(getActivity());

        // 系统消息头
        View headerView = View.inflate(getActivity(), R.layout.fragment_private_message_head_view, null);
        messageNumView = (TextView) headerView.findViewById(R.id.message_num);

        PullRefreshAndLoadMoreListView prlListView = (PullRefreshAndLoadMoreListView) listView;
        prlListView.addHeaderView(headerView);

        // The header is added to the list by hand just above, so the base class flag is reset
        // here.
        headerAdded = false;
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markSysMessageRead();
                Intent i = new Intent(getActivity(), MessageIndexActivity.class);
                i.putExtra("title", getString(R.string.message_notification_lable));
                i.putExtra("type", "msg");
                startActivity(i);

                Analytics.onEvent(getActivity(), "msg");
            }
        });

        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setOnItemLongClickListener(this);
    }

    private void initViews(View view) {
        loadingLayout = (RelativeLayout) view.findViewById(R.id.master_progressBar_layout);
        noMessageLayout = (LinearLayout) view.findViewById(R.id.no_message_friend_rl);
        noSendMessageText = (TextView) view.findViewById(R.id.no_send_message_friend_tv);
        noSendMessageText.setOnClickListener(this);
        avatarViews = new SimpleDraweeView[3];
        noticeDrawable = getResources().getDrawable(R.drawable.chat_def_btn_notice_n);

        // The empty click listener makes the loading overlay take touches, so rows under it can't
        // be tapped while it is shown.
        loadingLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected List loadData(int page, int actionType) throws Exception {
        // What 2 refreshes only the system-message badge in the header; it is posted to the
        // handler so the badge is updated on the handler's thread rather than the loading thread.
        messageHandler.sendEmptyMessage(2);

        DbHelper db = new DbHelper();
        int i = db.count(POPrivateMessage.class);
        List<POMessageSessionBean.ResultBean.ListBeanX> dataList = null;
        // The local table is used only on the first load after creation (hasSynced starts true and
        // is cleared here) or when offline, and only if it has rows; every later load goes to the
        // network.
        if ((hasSynced || !NetworkUtils.isNetworkAvailable(getActivity())) && (i > 0)) {
            hasSynced = false;
            dataList = new ArrayList<POMessageSessionBean.ResultBean.ListBeanX>();
            List<POPrivateMessage> list = db.queryForAll(POPrivateMessage.class,
                    "login", VideoApplication.getSuid());
            MessageHelper.sortMessages(list);
            if (list != null && list.size() > 0) {
                for (int j = 0; j < list.size(); j++) {
                    POMessageSessionBean.ResultBean resultBean = new POMessageSessionBean.ResultBean();
                    // ListBeanX and ListBean are inner classes, so they need an enclosing
                    // instance; the outer ResultBean is created only for that purpose.
                    POMessageSessionBean.ResultBean.ListBeanX listBeanX = resultBean.new ListBeanX();
                    listBeanX.getSession().getContact_user().setNick(list.get(j).nickName);
                    listBeanX.getSession().getContact_user().setSuid(list.get(j).suid);
                    listBeanX.getSession().getContact_user().setTalent_v(list.get(j).talentV);
                    listBeanX.getSession().getContact_user().setIcon(list.get(j).icon);
                    POMessageSessionBean.ResultBean.ListBeanX.UnreadBean unreadBean = listBeanX.getUnread();
                    List<POMessageSessionBean.ResultBean.ListBeanX.UnreadBean.ListBean> unreadBeanList = new ArrayList<>();
                    POMessageSessionBean.ResultBean.ListBeanX.UnreadBean.ListBean listBean = unreadBean.new ListBean();
                    listBean.setContent(list.get(j).message);
                    // sendTime is stored as a string here, and setUnreadMessage later parses it
                    // back with Long.parseLong, so it must stay a plain number.
                    listBean.setCreate_time(list.get(j).sendTime + "");
                    unreadBeanList.add(listBean);
                    listBeanX.getUnread().setList(unreadBeanList);
                    dataList.add(listBeanX);
                }
                // Any other what value checks for new messages and, if there are any, starts a
                // RefreshSessionTask, so the cached list shown from the database is replaced with
                // server data.
                messageHandler.sendEmptyMessage(1);
            } else {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    // The local query came back empty even though the count was positive, so this
                    // falls back to page 1 of the server list when the network is up; offline,
                    // dataList stays an empty list.
                    POMessageSessionBean result = PrivateMessageApi.getSessionList(1, this.currentPage, getActivity());
                    dataList = result.getResult().getList();
                }
            }
        } else {
            // Offline with an empty local table, dataList stays null and loadData returns null.
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                POMessageSessionBean result = PrivateMessageApi.getSessionList(1, currentPage, getActivity());
                dataList = result.getResult().getList();
            }
        }
        return dataList;
    }

    @Override
    protected void onListItemClick(AdapterView parent, View v, int position, long id) {
        Intent intent = new Intent(getActivity(), PrivateMessageTalkActivity.class);
        // Positions outside items are ignored, so tapping outside the data rows opens nothing.
        if (items != null && items.size() > position) {
            POMessageSessionBean.ResultBean.ListBeanX sessionItem = items.get(position);

            String suid = sessionItem.getSession().getContact_user().getSuid();
            String icon = sessionItem.getSession().getContact_user().getIcon();
            String ssid = sessionItem.getSession().getSsid();
            String name = sessionItem.getSession().getContact_user().getNick();

            intent.putExtra("suid", suid);
            intent.putExtra("ssid", ssid);
            intent.putExtra("name", name);
            intent.putExtra("icon", icon);

            startActivity(intent);
        }
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // With no items, item is null and bindView will fail, so the adapter must not ask for rows
        // when items is empty.
        POMessageSessionBean.ResultBean.ListBeanX item = items != null && items.size() > 0 ?
                items.get(position) : null;
        ViewHolder vh;
        if (v == null) {
            vh = new ViewHolder();
            v = LayoutInflater.from(getActivity()).inflate(R.layout.item_message_message, null);
            vh.avatar = (SimpleDraweeView) v.findViewById(R.id.icon);
            vh.vIcon = (ImageView) v.findViewById(R.id.v);
            vh.nickView = (TextView) v.findViewById(R.id.nick_name);
            vh.timeView = (TextView) v.findViewById(R.id.message_time);
            vh.contentView = (TextView) v.findViewById(R.id.message_tv);
            vh.unreadCountView = (TextView) v.findViewById(R.id.message_num);
            v.setTag(vh);
        } else {
            vh = (ViewHolder) v.getTag();
        }

        bindView(vh, position, item);
        // The row position is stored on the avatar so onClick can find which session's user page
        // to open.
        vh.avatar.setTag(position);
        vh.avatar.setOnClickListener(this);
        return v;
    }

    private void bindView(ViewHolder vh, int position, POMessageSessionBean.ResultBean.ListBeanX item) {
        vh.nickView.setText(item.getSession().getContact_user().getNick());

        if (StringUtils.isNotEmpty(item.getSession().getContact_user().getIcon())) {
            ImageLoader.displayImage(vh.avatar, item.getSession().getContact_user().getIcon());
        }

        VerifiedBadgeUtils.setVerifiedIcon(vh.vIcon, item.getSession().getContact_user().getTalent_v(),
                item.getSession().getContact_user().isV());

        // 最后一条会话不为空说明有未读消息
        if (item.getUnread().getList().size() > 0 && StringUtils.isNotEmpty(item.getUnread().getList().get(0).getContent())) {
            vh.contentView.setVisibility(View.VISIBLE);
            vh.timeView.setVisibility(View.VISIBLE);
            setUnreadMessage(vh, item);
        } else {
            setLastMessage(vh, item);
        }

        // Concatenating with "" never gives an empty string, so only the count > 0 check decides
        // whether the badge is shown. INVISIBLE keeps the row layout the same width.
        if (StringUtils.isNotEmpty(item.getUnread().getTotal() + "") &&
                item.getUnread().getTotal() > 0) {
            vh.unreadCountView.setVisibility(View.VISIBLE);
            vh.unreadCountView.setText(item.getUnread().getTotal() + "");
        } else {
            vh.unreadCountView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResult(int action, int page, Object result, String errMsg) {
    }

    @Override
    public View getListView() {
        return listView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nodata:
                emptyView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                refreshData();
                break;
            case R.id.titleLeft:
                finishActivity();
                break;
            case R.id.icon:
                // The avatar tag is the getView position; items is indexed with it directly,
                // without the header offset used for long clicks.
                int position = (Integer) v.getTag();
                Intent intent = new Intent(getActivity(), MyPage.class);
                POMessageSessionBean.ResultBean.ListBeanX listBeanX = items.get(position);
                intent.putExtra("suid", listBeanX.getSession().getContact_user().getSuid());
                intent.putExtra("nick", listBeanX.getSession().getContact_user().getNick());
                startActivity(intent);
                break;
            case R.id.no_send_message_friend_tv:
                startActivity(new Intent(getActivity(), SelectMessageActivity.class));
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id) {
        if (listView != null && listView instanceof PullToRefreshListView) {
            PullToRefreshListView prlListView = (PullToRefreshListView) listView;
            if (prlListView.refreshing) {
                return true;
            }
            List items = this.items;
            // The adapter position counts header views, so the header count is subtracted to index
            // items; the extra position > 1 check keeps the header rows from opening the delete
            // dialog.
            int actualPosition = position - prlListView.getHeaderViewsCount();
            if (items != null && items.size() > 0 && actualPosition >= 0 && position > 1) {
                showDeleteDialog(position, ((POMessageSessionBean.ResultBean.ListBeanX) items.get(actualPosition)).getSession().getSsid(),
                        ((POMessageSessionBean.ResultBean.ListBeanX) items.get(actualPosition)).getSession().getContact_user().getSuid());
            }
        }
        return true;
    }

    @Override
    protected void onDataLoaded(List result, String errMsg) {
        super.onDataLoaded(result, errMsg);
        // Hides the empty-friends placeholder after every load, including one that returned no
        // rows.
        noMessageLayout.setVisibility(View.GONE);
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
        // Every resume reloads the list; the first call after the view is created can serve the
        // cached rows from the local database.
        refreshData();
    }

    class ViewHolder {
        public SimpleDraweeView avatar;
        public ImageView vIcon;
        public TextView nickView;
        public TextView timeView;
        public TextView contentView;
        public TextView unreadCountView;
    }

    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                refreshSysMessageBadge();
            } else if (MessageHelper.checkNewMessage(getActivity())) {
                new RefreshSessionTask().execute(new Void[0]);
            }
        }
    };

    /**
     * 显示是否删除的确认对话框
     */
    protected void showDeleteDialog(final int position, final String ssid, final String suid) {
        new AlertDialogBuilder(getActivity()).
                setTitle(getActivity().getString(R.string.hint)).
                setMessage(getActivity().getString(R.string.private_message_make_delete)).
                setLeftButton(getActivity().getString(R.string.lable_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).
                setRightButton(getActivity().getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The task takes its arguments as strings: the session id, the adapter
                        // position as text, and the contact suid, in that order.
                        String[] params = {ssid, position + "", suid};
                        new DeleteSessionTask().execute(params);
                        dialog.dismiss();
                    }
                }).
                create().
                show();
    }

    /**
     * 设置显示最后一条会话
     */
    private void setLastMessage(ViewHolder vh, POMessageSessionBean.ResultBean.ListBeanX item) {
        DbHelper db = new DbHelper();

        HashMap<String, Object> values = new HashMap<>();
        values.put("login", VideoApplication.getSuid());
        values.put("suid", item.getSession().getContact_user().getSuid());
        // Looks up the single stored session row for the logged-in user and this contact.
        POPrivateMessage pm = (POPrivateMessage) db.query(POPrivateMessage.class, values);

        // A stored row with an empty message hides the text and time but keeps its old text,
        // unlike the no-row branch below, which also clears both.
        if (pm != null) {
            if (StringUtils.isEmpty(pm.message)) {
                vh.contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                vh.contentView.setVisibility(View.INVISIBLE);
                vh.timeView.setVisibility(View.INVISIBLE);
            } else {
                vh.contentView.setText(pm.message);
                vh.contentView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_list_icon_notice_n, 0, 0, 0);

                long time = MessageHelper.toMillis(pm.sendTime);
                String timerTip = TimeUtils.formatTime(time, getActivity());
                vh.timeView.setText(timerTip);

                vh.contentView.setVisibility(View.VISIBLE);
                vh.timeView.setVisibility(View.VISIBLE);
            }
        } else {
            vh.contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            vh.contentView.setVisibility(View.INVISIBLE);
            vh.timeView.setVisibility(View.INVISIBLE);

            vh.contentView.setText("");
            vh.timeView.setText("");
        }
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            POUser user = (POUser) intent.getSerializableExtra("user");
            int relation = intent.getIntExtra("relation", 0);
        }
    }

    private void setUnreadMessage(ViewHolder vh, POMessageSessionBean.ResultBean.ListBeanX item) {
        // 筛选出本地数据库是否有未读消息与远端未读消息最后一条记录进行对比，取时间戳大的
        DbHelper db = new DbHelper();

        HashMap<String, Object> values = new HashMap<>();
        values.put("loginUserSuid", VideoApplication.getSuid());
        values.put("suid", item.getSession().getContact_user().getSuid());
        values.put("messageFlag", 1);
        List<POMessageTalk> talkMessageList = db.queryForAll(POMessageTalk.class, values);
        if (talkMessageList != null && talkMessageList.size() > 0) {
            // This branch needs at least two local records because it reads the second to last
            // one; with a single record, the server message is shown instead.
            if (talkMessageList.size() >= 2) {
                // create_time must be a decimal long string, or parseLong throws while the row is
                // being drawn.
                long lastMessageTime = Long.parseLong(item.getUnread().getList().get(0).getCreate_time());
                // The server create_time is converted with MessageHelper.toMillis before the
                // comparison, while messageTime is compared as stored.
                if (talkMessageList.get(talkMessageList.size() - 1).messageTime > MessageHelper.toMillis(lastMessageTime)) {
                    vh.contentView.setText(talkMessageList.get(talkMessageList.size() - 2).message);
                    vh.contentView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_list_icon_notice_n, 0, 0, 0);
                    long time = MessageHelper.toMillis(talkMessageList.get(talkMessageList.size() - 2).messageTime);
                    String timerTip = TimeUtils.formatTime(time, getActivity());
                    vh.timeView.setText(timerTip);
                } else {
                    vh.contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    // The server unread text is shown without the notice icon; the local branch
                    // and setLastMessage both add chat_list_icon_notice_n.
                    vh.contentView.setText(item.getUnread().getList().get(item.getUnread().getList().size() - 1).getContent());
                    long time = Long.parseLong(item.getUnread().getList().get(item.getUnread().getList().size() - 1).getCreate_time());
                    String timerTip = TimeUtils.formatTime(MessageHelper.toMillis(time), getActivity());
                    vh.timeView.setText(timerTip);
                }

            } else {
                vh.contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                vh.contentView.setText(item.getUnread().getList().get(item.getUnread().getList().size() - 1).getContent());
                long time = Long.parseLong(item.getUnread().getList().get(item.getUnread().getList().size() - 1).getCreate_time());
                String timerTip = TimeUtils.formatTime(MessageHelper.toMillis(time), getActivity());
                vh.timeView.setText(timerTip);
            }

        } else {
            vh.contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            vh.contentView.setText(item.getUnread().getList().get(item.getUnread().getList().size() - 1).getContent());
            long time = Long.parseLong(item.getUnread().getList().get(item.getUnread().getList().size() - 1).getCreate_time());
            String timerTip = TimeUtils.formatTime(MessageHelper.toMillis(time), getActivity());
            vh.timeView.setText(timerTip);
        }
    }

    /**
     * 删除会话
     */
    private class DeleteSessionTask extends ThreadTask {

        protected Integer deleteSession(String... params) {
            int result = 0;
            // The deletion runs on the ThreadTask's background thread. The server result is what
            // gets returned, but the local database row is removed whether or not the server call
            // succeeds. The list item goes when the list reloads after a success.
            if (items != null && items.size() > 0) {
                result = PrivateMessageApi.deleteSession(
                        params[0]);
                // params[1] 为需要删除的item中position值
                int position = Integer.valueOf(params[1]);

                // 删除本地数据库中该条会话记录
                DbHelper db = new DbHelper();
                // params[1] is the raw adapter position, which includes the pull-refresh row and
                // the system-message header, so subtracting 2 gives the index into items; the
                // long-click handler only passes positions above 1 for this reason.
                POMessageSessionBean.ResultBean.ListBeanX message = items.get(position - 2);
                // The local session row is matched by nickname instead of suid, so two contacts
                // with the same nickname would match the same row.
                POPrivateMessage po = (POPrivateMessage) db.query(POPrivateMessage.class, "login", VideoApplication.getSuid(), "nickName", items.get(position - 2).getSession().getContact_user().getNick());
                if (po != null) {
                    db.remove(POPrivateMessage.class, "login", VideoApplication.getSuid(), "nickName", items.get(position - 2).getSession().getContact_user().getNick());
                }

                // 通过suid删除该会话的本地聊天记录
                DbHelper d = new DbHelper();
                HashMap<String, Object> values = new HashMap<>();
                values.put("loginUserSuid", VideoApplication.getSuid());
                values.put("suid", params[2]);
                // Every pass of this loop runs the same removal of all talk records for this user
                // and contact; the list size only decides how many times it repeats.
                List<POMessageTalk> list = d.queryForAll(POMessageTalk.class, values);
                for (int i = 0; i < list.size(); i++) {
                    DbHelper messageObject = new DbHelper();
                    messageObject.remove(POMessageTalk.class, "loginUserSuid", VideoApplication.getSuid(), "suid", params[2]);
                }
            }
            return result;
        }

        @Override
        protected Object doInBackground(Object... params) {
            return deleteSession((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onDeleteFinished((Integer) result);
        }

        protected synchronized void onDeleteFinished(Integer result) {
            if (getActivity() == null) {
                return;
            }
            Resources r = getActivity().getResources();
            String deleteSuccess = r.getString(R.string.remove_video_success);
            String deleteFailed = r.getString(R.string.remove_video_fails);
            // Only a result of 1 counts as success. The string comparison never matches an
            // Integer.
            if (result == 1 || "1".equals(result)) {
                ToastUtils.show(deleteSuccess);
                refreshData();
            } else {
                ToastUtils.show(deleteFailed);
            }
        }
    }

    private class RefreshSessionTask extends ThreadTask {

        protected Void fetchSessions(Void... params) {
            POMessageSessionBean messageBean = PrivateMessageApi.getSessionList(
                    1, currentPage, getActivity());
            // The one-second pause runs on the background thread before the fetched list is
            // stored.
            SystemClock.sleep(1000);
            if (messageBean != null) {
                // sessionList is a fragment field written here on the background thread and read
                // in onFetchFinished.
                sessionList = messageBean.getResult().getList();
            }
            return null;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchSessions((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onFetchFinished((Void) result);
        }

        protected synchronized void onFetchFinished(Void result) {
            super.onPostExecute(result);
            // A null or empty server response leaves the current items untouched instead of
            // clearing the list.
            if (sessionList != null && sessionList.size() > 0) {
                items.clear();
                items.addAll(sessionList);
                refreshData();
            }
        }
    }

    /**
     * 标记系统消息为已读
     */
    private void markSysMessageRead() {
        if (application != null && application.remindInfo != null && application.remindInfo.sysMessage != null) {
            // The system-message count is taken out of the total message count, with a floor of
            // zero. The broadcast is sent only while the fragment is attached, because
            // getActivity() would be null otherwise.
            application.remindInfo.messageCnt -= application.remindInfo.sysMessage.cnt;
            if (application.remindInfo.messageCnt < 0) {
                application.remindInfo.messageCnt = 0;
            }
            application.remindInfo.sysMessage.cnt = 0;
            if (this.isAdded()) {
                getActivity()
                        .sendBroadcast(
                                new Intent(getString(R.string.notification_yixia_fragment_tabs_activity)));
            }
        }
    }

    /**
     * 在prl头部刷新系统消息badge
     */
    private void refreshSysMessageBadge() {
        // With no remind info the badge is hidden; messageNumView is assumed to exist in that
        // branch, while the other branch checks it for null.
        if (application != null && application.remindInfo != null) {
            Remind pmRemindInfo = application.remindInfo;
            int messageCount = 0;
            if (pmRemindInfo != null) {
                if (pmRemindInfo.sysMessage != null)
                    messageCount = pmRemindInfo.sysMessage.cnt;
            }
            if (messageNumView != null) {
                if (messageCount > 0) {
                    messageNumView.setVisibility(View.VISIBLE);
                    // The count is shown through MessageHelper.formatCount, so large values may be
                    // displayed in a shortened form.
                    messageNumView.setText(MessageHelper.formatCount(messageCount));
                } else {
                    messageNumView.setVisibility(View.GONE);
                }
            }
        } else {
            messageNumView.setVisibility(View.GONE);
        }
    }
}
