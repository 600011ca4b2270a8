/*
 * Shows the current account's social friends as a pull-to-refresh list of POUser rows, split into
 * two row types by weiboFriendsType. loadPage fills the list from FriendCache: type-0 users from a
 * token-keyed load and type-1 users from a suid-keyed load. getView gives type 0 a verified icon
 * and a follow button, and type 1 an invite button that posts a mention through ShareWeiboTask in
 * the background. When the user's isWeibo flag is false, onViewCreated shows a bind tip instead of
 * loading; the bind button and the rebind dialog launch LoginWeiboActivity with request code 900.
 * update and onEvent reload the list once binding changes, and showChangeWeiboDialog also unbinds
 * on the server through unbindWeibo.
 */
package com.yixia.videoeditor.ui.friend;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.api.FriendCache;
import com.yixia.videoeditor.api.model.FriendRecords;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.ui.base.EventListener;
import com.yixia.videoeditor.ui.base.fragment.FragmentPagePull;
import com.yixia.videoeditor.ui.helper.ClickStats;
import com.yixia.videoeditor.ui.follow.FollowButtonHelper;
import com.yixia.videoeditor.ui.home.ChannelItemBinder;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.login.ui.LoginWeiboActivity;
import com.yixia.videoeditor.ui.view.CommonDialog;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.ImageUrlUtils;
import com.yixia.videoeditor.commom.utils.JsonUtils;
import com.yixia.videoeditor.utils.LoginUtils;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;
import com.yixia.videoeditor.utils.ToastUtils2;
import com.yixia.videoeditor.utils.ViewHolderUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;

/**
 * 微博好友
 */
public class FragmentNewSinaFriend extends FragmentPagePull<POUser> implements EventListener {

    /**
     * Filled from resources in onViewCreated; ShareWeiboTask joins this and inviteUrl into the
     * posted message.
     */
    private String inviteText;
    private String inviteUrl;
    /**
     * Counts taps on the title. The check uses the value before increment, so taps 1–6 pass
     * silently (0..5 > 5 is false), the seventh shows the nickname toast, and the counter resets
     * to 0.
     */
    private int clickCount;

    private POUser uUser = null;

    private LinearLayout unbindTipLayout;
    private LinearLayout rebindHeaderLayout;
    private TextView rebindPhoneView;

    /**
     * Attached to emptyView so tapping the empty message reloads the list.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_friend, container, false);
        return view;
    }

    @Override
    protected void onItemClicked(AdapterView<?> adapterView, View view, int position, long id) {

        // A profile opens only for a non-null user with a non-empty suid while the network is up.
        POUser user = this.getItem(position);
        if (user != null && StringUtils.isNotEmpty(user.suid)) {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                ToastUtils2.showNoNetwork();
                return;
            }
            Intent intent = new Intent(getActivity(), MyPage.class);
            intent.putExtra("suid", user.suid);
            intent.putExtra("nick", user.nickname);
            startActivity(intent);
        }
    }

    @Override
    protected void onDataLoaded(List<POUser> data, String emptyCause) {
        super.onDataLoaded(data, emptyCause);
        // super runs first; the isAdded check stops view work when a load finishes after the
        // fragment has left its activity.
        if (!isAdded()) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        // The list counts as empty when data is null, has size 0 or comes with a non-empty
        // emptyCause. The bind tip then appears only for a logged-in user whose isWeibo flag is
        // false.
        if (data == null || data.size() == 0 || StringUtils.isNotEmpty(emptyCause)) {// 获取列表为空或列表大小为0
            listView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            if(VideoApplication.getUser() != null && !VideoApplication.getUser().isWeibo && unbindTipLayout != null){
                unbindTipLayout.setVisibility(View.VISIBLE);
            }
        } else {
            try {
                // Scrolls the freshly loaded list back to its first row; any exception from this
                // is ignored.
                listView.setSelection(0);
            } catch (Exception e) {
            }
            listView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
        // Header visibility is decided only for isWeibo users, by otherLoginMethod; for other
        // users it keeps its previous state.
        if(VideoApplication.getUser() != null && VideoApplication.getUser().isWeibo){
            if(VideoApplication.getUser().otherLoginMethod != 3){
                rebindHeaderLayout.setVisibility(View.VISIBLE);
            }else{
                rebindHeaderLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleText.setText(R.string.fragment_fiends_lable_sina);
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (clickCount++ > 5) {
                    ToastUtils.show(getActivity(), VideoApplication.getInstance().getString(R.string.Sina_Weibo_nick)
                                    + VideoApplication.getUser().weiboNick); // 微博昵称:
                    clickCount = 0;
                }
            }
        });
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                goBack();
            }
        });
        inviteText = getString(R.string.invite_text3);
        inviteUrl = getString(R.string.miaopai_web_url);
        unbindTipLayout = (LinearLayout) view.findViewById(R.id.unbind_tip);
        rebindHeaderLayout = (LinearLayout) view.findViewById(R.id.rebind_header);
        rebindPhoneView = (TextView) view.findViewById(R.id.rebind_phone);
        rebindPhoneView.setText(Html.fromHtml(getString(R.string.rebind_weibo)));
        rebindPhoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                showChangeWeiboDialog();
            }
        });
        // Relies on the bind tip layout's child order: index 0 must be an ImageView and index 2 a
        // TextView, or these casts throw.
        ImageView unbindTipIcon = (ImageView) unbindTipLayout.getChildAt(0);
        unbindTipIcon.setVisibility(View.GONE);
        TextView bindWeiboBtn = (TextView) unbindTipLayout.getChildAt(2);
        bindWeiboBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if(getActivity() != null){
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        ToastUtils2.showNoNetwork();
                        return;
                    }
                    // Started on the activity, so the result for request code 900 reaches the
                    // activity; onEvent reacts when rev equals 900.
                    getActivity().startActivityForResult(new Intent(getActivity(), LoginWeiboActivity.class),900);
                }
            }
        });

        if (emptyView != null) {
            emptyView.setText(R.string.tips_weibo_nofriends);
        }
        // Assumes a logged-in user. Bound users load immediately, while unbound users only see the
        // tip and get no load until a bind event arrives through update or onEvent.
        if (VideoApplication.getUser().isWeibo){
            if(VideoApplication.getUser().otherLoginMethod != 3){
                rebindHeaderLayout.setVisibility(View.VISIBLE);
            }
            refresh();
            rebindHeaderLayout.setVisibility(View.GONE);
        } else{
            // 如果没有绑定微博
            unbindTipLayout.setVisibility(View.VISIBLE);
        }
        emptyView.setOnClickListener(mClickListener);

    }

    @Override
    protected List<POUser> loadPage(int page, int bakCount)
            throws Exception {

        // 返回的用户列表
        List<POUser> ret = new ArrayList<POUser>();

        // Merges two cache loads in a fixed order: first type-0 users from the token-keyed load,
        // then type-1 users from the suid-keyed load. For example, [A(0), B(1)] and [C(1), D(0)]
        // give [A, C]. A null record is skipped, but a non-null record must have a non-null users
        // list.
        FriendRecords recommendUser = FriendCache.loadFriends(VideoApplication.getToken(), 1);
        if(recommendUser != null){
            for (POUser user : recommendUser.users) {
                if (user.weiboFriendsType == 0){
                    ret.add(user);
                }
            }
        }

        FriendRecords cacheFriend = FriendCache.loadFriends(suid, 0);

        if (cacheFriend != null) {
            for (POUser user : cacheFriend.users) {
                if (user.weiboFriendsType == 1) {
                    ret.add(user);
                }
            }
        }

        return ret;
    }


    @Override
    protected void onPreLoad() {
        super.onPreLoad();
        // The spinner replaces the list only on the first load or while the empty view is visible,
        // so a pull-refresh over a shown list keeps the list in place.
        if (isFirstLoad
                || (emptyView != null && emptyView.isShown())) {
            loadingView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final POUser uItem = getItem(position);

        int viewType = getItemViewType(position);

        // Recycled rows keep whatever the previous row set, which is why the follow button's
        // background, drawable, padding and gravity are reapplied on every bind.
        if (convertView == null){
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_fragment_friend_common,null);
        }

        SimpleDraweeView icon = (SimpleDraweeView)ViewHolderUtils.get(convertView,R.id.icon);
        ImageView  uVip = (ImageView) ViewHolderUtils.get(convertView,R.id.icon_sina_v);
        TextView nickName = (TextView) ViewHolderUtils.get(convertView,R.id.tv_nickname);
        TextView followButton = (TextView)ViewHolderUtils.get(convertView,R.id.status);
        TextView summary = (TextView) ViewHolderUtils.get(convertView,R.id.tv_summary);

        followButton.setBackgroundResource(R.drawable.invitebutton_click_selector);
        followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.relation_invite, 0, 0, 0);
        followButton.setPadding(DensityUtils.dp2px(getActivity(), 10.0F), DensityUtils.dp2px(getActivity(), 3.0F),
                DensityUtils.dp2px(getActivity(), 10.0F), DensityUtils.dp2px(getActivity(), 3.0F));
        followButton.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) nickName.getLayoutParams();
        // The summary line is shown only when weibovReason has text.
        if(uItem!=null && StringUtils.isEmpty(uItem.weibovReason)){
            summary.setVisibility(View.GONE);
        }else{
            param.gravity= 8;
            summary.setVisibility(View.VISIBLE);
            summary.setText(uItem.weibovReason);

        }
        // Falls back to the bundled head_72 drawable when the user has no icon URL.
        if(uItem!=null&&StringUtils.isNotEmpty(uItem.icon)){
            icon.setImageURI(Uri.parse(uItem.icon));
        }else{
            icon.setImageURI(ImageUrlUtils.resourceUri(R.drawable.head_72));
        }

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if(uItem!=null&&StringUtils.isNotEmpty(uItem.suid)){
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        ToastUtils2.showNoNetwork();
                        return;
                    }
                    Intent intent=new Intent(getActivity(), MyPage.class);
                    intent.putExtra("suid", uItem.suid);
                    intent.putExtra("nick", uItem.nickname);
                    startActivity(intent);
                }
            }
        });

        // viewType is the user's weiboFriendsType. Android requires item view types within [0,
        // getViewTypeCount()), which here means only 0 or 1.
        switch (viewType) {
            case 0:
                if (uItem != null) {
                    // 设置标签
                    ChannelItemBinder.setVerifiedIcon(uVip, uItem.talent_v, uItem.sinaV);
                }

                // 设置用户名
                if (uItem != null && StringUtils.isNotEmpty(uItem.nickname)) {
                    nickName.setText(uItem.nickname);
                }

                // 设置关注按钮

                if (uItem != null) {
                    // This fragment is passed to the helper as well; its onEvent redraws the list
                    // when the event type is 1.
                    FollowButtonHelper.bindFollowButton(getActivity(), this, followButton, uItem);
                }
                break;
            case 1:
                if (uItem!=null&&StringUtils.isNotEmpty(uItem.nickname))
                nickName.setText(uItem.nickname);
                // Type-1 rows replace the button's text and click listener on every bind, so a
                // recycled type-0 view gets no follow behaviour left over.
                followButton.setText(R.string.invite);
                followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        ClickStats.trackInvite(getActivity(), "invite_from_internal");
                        // The invite is skipped for an empty nickname because the message is built
                        // as a mention of that name.
                        if (uItem!=null&&StringUtils.isNotEmpty(uItem.nickname))
                            new ShareWeiboTask().execute(uItem.nickname);

                    }
                });
                break;
            default:
                break;
        }

        return convertView;


    }

    @Override
    protected boolean hasMorePages() {
        return true;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }


    @Override
    public int getItemViewType(int position) {
        // Assumes every position holds a non-null user, and returns weiboFriendsType unchanged as
        // the view type.
        POUser uItem = getItem(position);
        return uItem.weiboFriendsType;
    }

    @Override
    public void update(Observable observable, Object data) {
        // "bind_weibo" hides the bind tip and reloads, while "cancle_bind_weibo" only reloads;
        // super.update runs afterwards in every case.
        if (data != null && data.equals("bind_weibo")){
            unbindTipLayout.setVisibility(View.GONE);
            refresh();
        }else if(data != null && data.equals("cancle_bind_weibo")){
            refresh();
        }
        super.update(observable, data);
    }

    @Override
    public void onEvent(int type, int method, Object rev, String key) {
        // Type 1 only redraws rows from current data. rev.equals(900) autoboxes to Integer, so
        // only an Integer 900 hides the tip and reloads.
        if (type == 1) {
            notifyDataChanged();
        }
        if(rev!=null&&rev.equals(900)){

            unbindTipLayout.setVisibility(View.GONE);
            refresh();
        }
    }

    /**
     * 提示是否切换微薄账号
     */
    private void showChangeWeiboDialog() {

        CommonDialog.AlertDialogBuilder builder = new CommonDialog.AlertDialogBuilder(getActivity());
        builder.setTitle(getActivity().getString(R.string.hint));
        builder.setMessage(getActivity().getString(R.string.change_weibo_tips));
        builder.setLeftButton(getActivity().getString(R.string.lable_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setRightButton(getActivity().getString(R.string.lable_allow), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // With the network up, the steps run in order: open the login screen, reset the
                // stored login, then unbind in the background with othertype 3. Without a network
                // only a toast shows, and the dialog closes either way.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    getActivity().startActivityForResult(new Intent(getActivity(), LoginWeiboActivity.class),900);
                    LoginUtils.resetWeiboLogin(getActivity());
                    unbindWeibo(VideoApplication.getToken(),3);
                }else {
                    ToastUtils2.showNoNetwork();
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    private void unbindWeibo(final String token, final int othertype) {

        final HashMap<String, Object> map = new HashMap<String, Object>();
        // token is added only when non-empty. Integer.toString never yields an empty string, so
        // othertype is always added.
        if (StringUtils.isNotEmpty(token)) {
            map.put("token", token);
        }

        if (StringUtils.isNotEmpty(Integer.toString(othertype))) {
            map.put("othertype", othertype);
        }
        ThreadTask<Void, Void, Boolean> taskWB = new ThreadTask<Void, Void, Boolean>(){
            @Override
            protected void onTaskStart() {

            }

            @Override
            protected Boolean runInBackground(Void... voids) {
                // Overwrites token with the current value when the task runs, so the key is
                // present in the posted map whatever was passed in.
                map.put("token", VideoApplication.getToken());

                String json = ApiClient.post(
                        ApiClient.getBaseUrl() + "unbind-weibo.json", map);
                return JsonUtils.isSuccess(json);
            }

            @Override
            protected void onTaskDone(Boolean aBoolean) {
                // Only a successful response clears the in-memory user's isWeibo flag; on failure
                // the flag stays as it was.
                if (aBoolean) {
                    VideoApplication.getUser().isWeibo = false;
                }
            }
        };
        taskWB.execute();
    }

    class ShareWeiboTask extends ThreadTask<String, Void, Integer>{

        @Override
        protected Integer runInBackground(String... params) {
            // Nickname "Tom" gives "@Tom " followed by inviteText and inviteUrl, which are joined
            // with no space between them.
            String content = "@" + params[0]+" "+inviteText+inviteUrl;
            String url = ApiClient.getBaseUrl()
                    + "share-weibo.json";
            HashMap<String, Object> dataHashMap = new HashMap<String, Object>();
            dataHashMap.put("token", VideoApplication.getToken());
            dataHashMap.put("msg",content);
            dataHashMap.put("othertype", String.valueOf(3));

            try {
                String res = ApiClient.post(url, dataHashMap);
                // Returns 0 only when the response JSON has status 200. Any other status, a parse
                // failure or a network exception (which is logged) gives -1.
                JSONObject responseJson = NBSJSONObjectInstrumentation.init(res);
                int status = responseJson.optInt("status");
                if (status==200){
                    return 0;
                }
            }catch (Exception e) {
                Logger.error(e);
            }
            return -1;
        }

        @Override
        protected void onTaskDone(Integer result) {
            super.onTaskDone(result);
            // Result 0 shows the invite-success toast; any other value shows the check-network
            // toast.
            if(0==result)
                ToastUtils.show(R.string.toast_invite_ok);
             else
                ToastUtils.show(R.string.checknetwork);
        }
    }
}
