/*
 * Drives the signed-in user's own tab: a header with avatar, nickname and counts, a list of menu
 * rows that open other screens, and one row that shows uploads in progress. onViewCreated finds
 * every view, fills the header from the cached user and registers mUploadReceiver; onStart binds
 * UploaderService, and once it connects showUploaderProgress loads the pending uploads into
 * mUploaderHeaderList, which later broadcasts update or remove by file path. A pull-down, or the
 * tab becoming visible, fetches the profile on a worker thread and posts it to MyHandler, which
 * ends the pull refresh and redraws the header. Badge counts come from vineApplication.remind and
 * are redrawn from the observer callbacks.
 */
package com.yixia.vine.ui.my;

import com.yixia.videoeditor.my.ui.ProfileModifyActivity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.camera.upload.service.UploaderService;
import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.BaseAPI;
import com.yixia.vine.db.DbHelper;
import com.yixia.vine.log.Logger;
import com.yixia.vine.os.ThreadTask;
import com.yixia.vine.po.PODrafts;
import com.yixia.videoeditor.po.POUpload;
import com.yixia.vine.po.POUser;
import com.yixia.vine.po.Remind;
import com.yixia.vine.ui.base.FragmentBaseActivity;
import com.yixia.vine.ui.base.IObserver;
import com.yixia.vine.ui.base.fragment.FragmentBase;
import com.yixia.vine.ui.helper.ChannelHelper;
import com.yixia.vine.ui.helper.UploaderHelper;
import com.yixia.vine.ui.record.theme.ThemeDownloadedActivity;
import com.yixia.vine.ui.setting.InviteFriendActivity2;
import com.yixia.videoeditor.setting.ui.SettingActivity;
import com.yixia.vine.ui.square.SquareStarAndPeopleFollowActivity;
import com.yixia.vine.ui.square.SubscriptionManagerActivity;
import com.yixia.vine.ui.view.BadgeView;
import com.yixia.vine.ui.view.CircleImageView;
import com.yixia.vine.ui.view.PullToRefreshViewMine;
import com.yixia.vine.utils.IsUtils;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.ToastUtils;
import com.yixia.vine.utils.Utils;
import com.yixia.vine.utils.image.ImageFetcher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * Every click, observer notice and pull-refresh callback is sent to this one object, so onClick
 * tells the rows apart only by view id.
 */
public class FragmentMine extends FragmentBase implements View.OnClickListener, IObserver, PullToRefreshViewMine.OnFooterRefreshListener, PullToRefreshViewMine.OnHeaderRefreshListener {
    public static final int NONE = 0;
    public static final int PHOTOHRAPH = 1;// 拍照
    public static final int PHOTOZOOM = 2; // 缩放
    public static final int PHOTORESOULT = 3;// 结果
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Read from the "nick" argument; a non-empty value makes isMyProfile false and is passed on to
     * MyActivity.
     */
    private String nick;

    /**
     * Dereferenced with no null check in onStart and setUserVisibleHint, so it must be set before
     * either runs; setHeaderData replaces it.
     */
    protected POUser user;
    private CircleImageView headPortrait;// 头像
    private TextView nickName;// 昵称
    private PullToRefreshViewMine pullView;
    private RelativeLayout mission;// 我的任务
    private RelativeLayout draft;// 草稿箱
    private RelativeLayout mySelfInfo;// 管理我的资料
    private RelativeLayout recommendCare;// 推荐关注
    private RelativeLayout inviteFrends;// 邀请朋友
    private RelativeLayout newFrends;// 新朋友
    private RelativeLayout subcriptionMng;// 订阅管理
    private RelativeLayout topicMng;// 话题管理
    private RelativeLayout certificateMiaoPaiTalent;//认证秒拍达人
    private RelativeLayout userTechnique;//使用技巧
    private RelativeLayout setting;//设置
    private RelativeLayout headePictureLayout;// 头像，昵称布局
    private ImageFetcher imageFetcher;
    private TextView myVideos;// 我的视频数量
    private TextView myAttentions;// 我的关注数量
    /**
     * Set on connect and cleared on disconnect; showUploaderProgress does nothing while it is
     * null.
     */
    private UploaderService mUploaderService;
    /**
     * A single row shared by all upload entries: each entry draws into it, and finishing or
     * removing any entry hides it.
     */
    private View itemOne;
    private View videosLayout, attentionLayout, fansLayout;
    private TextView myFans;
    private BadgeView fansTip;
    private BadgeView newFrendsBadgeView;
    private ImageView sinaV;
    private BadgeView newMissionBadgeView;

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine_tab, container, false);
    }

    private TextView myrewards;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The handler is created here, on the main thread, so MyHandler runs its results there; it
        // must exist before any profile fetch posts a message.
        handler = new MyHandler(this);
        pullView = (PullToRefreshViewMine) view.findViewById(R.id.mine_pull_view);
        pullView.setOnHeaderRefreshListener(this);
        // The order matters: nick and user are read first, then views are found, and setHeaderData
        // comes last because it writes into those views.
        getUserInfo();
        findHeadViews(view);
        initSettingList(view);
        // The header is drawn from the cached user at once, so there is something to show before
        // the server replies.
        setHeaderData(VineApplication.getCurrentUser());
        // Listens for upload progress, removal and the threadstart success action; onDestroyView
        // unregisters it.
        IntentFilter filter = new IntentFilter("com.yixia.vcamera.upload.broadcast");
        filter.addAction("com.yixia.vcamera.upload.remove.broadcast");
        filter.addAction("threadstart.upload.suc");
        getActivity().registerReceiver(mUploadReceiver, filter);
        Logger.e("[FramgentMine]onViewCreated...");
    }

    /**
     * Calls BaseAPI.userInfo off the main thread and sends what 0 with the user, or what 1 when
     * the call returns null. MyHandler ends the pull refresh on either message, but only what 0
     * changes the header.
     */
    private void getUserFromServer() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                POUser user = BaseAPI.userInfo(VineApplication.getUserToken());
                // A new Message for each result, so two fetches running at once don't share one
                // object.
                Message m = new Message();
                if (user != null) {
                    m.what = 0;
                    m.obj = user;
                    handler.sendMessage(m);
                } else {
                    m.what = 1;
                    handler.sendMessage(m);
                }
            }
        });
        t.start();
    }

    private int draftsNum = 0;

    /**
     * Counts the current user's drafts each time the fragment resumes, so the label is current on
     * return from DraftsActivity. Three rows, for example, give the draft label followed by "(3)";
     * zero rows give the plain label.
     */
    @Override
    public void onResume() {
        super.onResume();
        DbHelper<PODrafts> mHelper = new DbHelper<PODrafts>();
        List<PODrafts> list = mHelper.queryForAllOrderby(PODrafts.class, "suid", VineApplication.getUserSuid(), "updatetime", false);
        draftsNum = list.size();
        String[] draftText = new String[1];
        if (draftsNum > 0) {
            draftText[0] = getString(R.string.draft) + "(" + draftsNum + ")";
        } else {
            draftText[0] = getString(R.string.draft);
        }
        // Same row id that findItemViews fills; draft must already be found by initSettingList.
        TextView name = (TextView) draft.findViewById(R.id.mine_tab_item_name);
        name.setText(draftText[0]);
    }

    /**
     * Finds the badge on first use, then shows the new-friend count: 5 shows "5", 120 shows the
     * more_than_99 string, and 0 or less hides it. If remind or remind.newFriend is null the badge
     * is left as it was.
     */
    private void updateNewFriendBadgeView() {
        if (newFrendsBadgeView == null && newFrends != null) {
            newFrendsBadgeView = (BadgeView) newFrends.findViewById(R.id.newfriend_tip);
        }
        if (newFrendsBadgeView != null && vineApplication != null && vineApplication.remind != null && vineApplication.remind.newFriend != null) {
            if (vineApplication.remind.newFriend.cnt > 0) {
                if (vineApplication.remind.newFriend.cnt > 99) {
                    newFrendsBadgeView.setText(R.string.more_than_99);
                } else {
                    newFrendsBadgeView.setText("" + vineApplication.remind.newFriend.cnt);
                }
                newFrendsBadgeView.setVisibility(View.VISIBLE);
            } else {
                newFrendsBadgeView.setVisibility(View.GONE);
            }
        }
    }

    private void updateMissionBadgeView() {
        if (newMissionBadgeView == null && mission != null) {
            newMissionBadgeView = (BadgeView) mission.findViewById(R.id.newfriend_tip);
        }
        if (newMissionBadgeView != null) {
            newMissionBadgeView.setVisibility(View.VISIBLE);
            newMissionBadgeView.setText("9");
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // The fragment may be created without arguments, and then nick stays null.
        if (getArguments() != null) {
            nick = getArguments().getString("nick");
        }
        user = VineApplication.getCurrentUser();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each upload entry releases what it holds when the view goes away.
        if (mUploaderHeaderList != null) {
            for (POUpload h : mUploaderHeaderList.values()) {
                if (h != null) {
                    h.release();
                }
            }
        }
        // The receiver is a field initializer, so this check always passes; it pairs with the
        // registration in onViewCreated.
        if (mUploadReceiver != null) {
            getActivity().unregisterReceiver(mUploadReceiver);
        }
    }

    @Override
    public void onStop() {
        // Pairs with the bind in onStart, so the service is bound only while the fragment is
        // started.
        super.onStop();
        if (getActivity() != null) {
            getActivity().unbindService(mUploaderConnection);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.e("[FragmentMine]onStart...");
        // 绑定上传service
        if (getActivity() != null) {
            // BIND_AUTO_CREATE starts the service if needed; onServiceConnected then fills the
            // upload list.
            getActivity().bindService(new Intent(getActivity(), UploaderService.class), mUploaderConnection, Context.BIND_AUTO_CREATE);
        }
        // The host activity is cast to FragmentBaseActivity, so this fragment can only live in
        // such an activity.
        imageFetcher = ((FragmentBaseActivity) getActivity()).mImageFetcher;
        // The blank check uses the field user, but the image loaded is the current user's icon
        // from VineApplication; with a blank icon the view keeps its drawable.
        if (imageFetcher != null && !StringUtils.isBlank(user.icon) && headPortrait != null) {
            imageFetcher.loadImage(VineApplication.getCurrentUser().icon, headPortrait, R.drawable.head_big);

        }
        // nickName is only set in findHeadViews, so onStart relies on onViewCreated having run.
        nickName.setText(user.nickname);

    }

    /**
     * On the first call after the service connects, creates the map, feeds every pending upload
     * into itemOne and registers the receiver for the upload, remove and "998" actions. Later
     * calls detach and clear the old entries, then rebuild from UploaderHelper.getUploading. max
     * goes straight to getUploading, and every caller here passes 0.
     */
    protected void showUploaderProgress(int max) {
        Logger.e("[FragmentMine]showUploaderProgress...max:" + max);
        if (mUploaderService != null) {
            if (mUploaderHeaderList == null) {
                // Keys are upload._data, the same value the broadcasts carry in their "path"
                // extra.
                mUploaderHeaderList = Collections.synchronizedMap(new HashMap<String, POUpload>());
                ArrayList<POUpload> uploads = UploaderHelper.getUploading(getActivity(), null, VineApplication.getWeiboToken(), max, VineApplication.getUserSuid());
                for (POUpload upload : uploads) {
                    // Each entry is given the total count of uploads as well as the shared row.
                    itemOne.setVisibility(View.VISIBLE);
                    upload.uploadViewFeed(mUploaderHeaderList, mUploaderService, getActivity(), mImageFetcher, itemOne, uploads.size());
                    mUploaderHeaderList.put(upload._data, upload);
                }

                IntentFilter filter = new IntentFilter("com.yixia.vcamera.upload.broadcast");
                filter.addAction("com.yixia.vcamera.upload.remove.broadcast");
                filter.addAction("998");
                getActivity().registerReceiver(mUploadReceiver, filter);
            } else {
                for (POUpload h : mUploaderHeaderList.values()) {
                    // Entries have their convertView cleared before the map is emptied, so old
                    // entries stop drawing into itemOne.
                    itemOne.setVisibility(View.GONE);
                    h.convertView = null;
                }
                mUploaderHeaderList.clear();
                ArrayList<POUpload> uploads = UploaderHelper.getUploading(getActivity(), null, VineApplication.getWeiboToken(), max, VineApplication.getUserSuid());
                for (POUpload upload : uploads) {
                    itemOne.setVisibility(View.VISIBLE);
                    upload.uploadViewFeed(mUploaderHeaderList, mUploaderService, getActivity(), mImageFetcher, itemOne, uploads.size());
                    mUploaderHeaderList.put(upload._data, upload);
                }
            }
        }
    }

    /**
     * Does nothing for an empty path or a path not in the map. The entry leaves the map and the
     * row at once; the service removal runs in the background, and a failure only shows a toast.
     */
    protected void removeUploader(final String path) {
        if (StringUtils.isNotEmpty(path) && mUploaderHeaderList != null) {
            if (mUploaderHeaderList.containsKey(path)) {
                POUpload h = mUploaderHeaderList.get(path);
                if (h != null) {
                    new ThreadTask<Void, Void, Boolean>() {
                        @Override
                        protected Boolean doInBackground(Void... params) {
                            // Returns false when the service is not connected, which is handled as
                            // a failure.
                            return mUploaderService != null ? mUploaderService.remove(path) : false;
                        }

                        @Override
                        protected void onPostExecute(Boolean result) {
                            super.onPostExecute(result);
                            // isAdded guards against the fragment being detached before the task
                            // ends.
                            if (!result && isAdded()) {
                                ToastUtils.showToast(R.string.operation_error);
                            }
                        }

                    }.execute();
                    // This runs right after execute, before the background removal has finished.
                    itemOne.setVisibility(View.GONE);
                    h.reset();
                    mUploaderHeaderList.remove(path);
                }
            }
        }
    }

    /**
     * 查找headView上的控件
     *
     * @param view
     */
    private void findHeadViews(View view) {
        // titleText comes from FragmentBase; pullView is looked up again with the same id as in
        // onViewCreated.
        titleText.setText(R.string.bottom_my);
        pullView = (PullToRefreshViewMine) view.findViewById(R.id.mine_pull_view);
        headePictureLayout = (RelativeLayout) view.findViewById(R.id.head_picture_layout);
        headPortrait = (CircleImageView) view.findViewById(R.id.my_head_picture);
        sinaV = (ImageView) view.findViewById(R.id.icon_sina_v);
        headPortrait.setCornerRadius(30);
        nickName = (TextView) view.findViewById(R.id.my_nickname);
        myVideos = (TextView) view.findViewById(R.id.my_videos);
        myAttentions = (TextView) view.findViewById(R.id.my_attention);
        myFans = (TextView) view.findViewById(R.id.my_fans);
        fansTip = (BadgeView) view.findViewById(R.id.fans_tip);
        // The fans badge starts hidden until updateFansTips finds a count to show.
        fansTip.setVisibility(View.GONE);
        videosLayout = view.findViewById(R.id.mine_videos_layout);
        attentionLayout = view.findViewById(R.id.mine_attention_layout);
        fansLayout = view.findViewById(R.id.mine_fans_layout);
        videosLayout.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        headePictureLayout.setOnClickListener(this);
        myrewards = (TextView) view.findViewById(R.id.my_rewards);
    }

    /**
     * 初始化下面的列表
     *
     * @param view
     */
    private void initSettingList(View view) {
        // imageFetcher is fetched here too, so setUserVisibleHint can load the avatar before
        // onStart runs.
        imageFetcher = ((FragmentBaseActivity) getActivity()).mImageFetcher;
        itemOne = view.findViewById(R.id.uploading_layout);
        mission = (RelativeLayout) view.findViewById(R.id.mission);
        draft = (RelativeLayout) view.findViewById(R.id.draft);
        newFrends = (RelativeLayout) view.findViewById(R.id.new_frends);
        recommendCare = (RelativeLayout) view.findViewById(R.id.recommend_care);
        inviteFrends = (RelativeLayout) view.findViewById(R.id.invite_frends);
        mySelfInfo = (RelativeLayout) view.findViewById(R.id.myself_info);
        subcriptionMng = (RelativeLayout) view.findViewById(R.id.mng_subscription);
        topicMng = (RelativeLayout) view.findViewById(R.id.mng_topic);
        certificateMiaoPaiTalent = (RelativeLayout) view.findViewById(R.id.certificate_miaopai_talent);
        userTechnique = (RelativeLayout) view.findViewById(R.id.use_technique);
        setting = (RelativeLayout) view.findViewById(R.id.mine_setting);
        // All rows share onClick, which tells them apart by view id.
        itemOne.setOnClickListener(this);
        draft.setOnClickListener(this);
        mission.setOnClickListener(this);
        newFrends.setOnClickListener(this);
        recommendCare.setOnClickListener(this);
        inviteFrends.setOnClickListener(this);
        mySelfInfo.setOnClickListener(this);
        subcriptionMng.setOnClickListener(this);
        topicMng.setOnClickListener(this);
        certificateMiaoPaiTalent.setOnClickListener(this);
        userTechnique.setOnClickListener(this);
        setting.setOnClickListener(this);
        setSettingData();
    }

    /**
     * Needs a non-null user and the header views already found. Counts are cast to int before
     * Utils.getNumberFormat, gold is passed unchanged, and the verification icon is set by
     * ChannelHelper.setVstate from org_v and sinaV.
     */
    public void setHeaderData(POUser user) {
        this.user = user;
        imageFetcher = ((FragmentBaseActivity) getActivity()).mImageFetcher;
        ChannelHelper.setVstate(sinaV, user.org_v, user.sinaV);
        if (imageFetcher != null && !StringUtils.isBlank(user.icon) && headPortrait != null) {
            imageFetcher.loadImage(user.icon, headPortrait, R.drawable.head_big);
        }

        nickName.setText(user.nickname);
        myAttentions.setText(Utils.getNumberFormat((int) user.event_cnt_follow));
        myFans.setText(Utils.getNumberFormat((int) user.event_cnt_fans));
        myVideos.setText(Utils.getNumberFormat((int) user.media_cnt_total));
        myrewards.setText(Utils.getNumberFormat(user.gold));
        // The fans badge is redrawn as well, because it depends on the profile shown.
        updateFansTips();
    }

    /**
     * 初始化列表数据
     */
    private void setSettingData() {
        // Gives each row its icon and label, with its badge hidden.
        findItemViews(mission, R.drawable.my_mission, getString(R.string.my_task), View.GONE);
        findItemViews(draft, R.drawable.my_draft, getString(R.string.draft), View.GONE);
        findItemViews(newFrends, R.drawable.my_new_frends, getString(R.string.new_frends), View.GONE);
        findItemViews(recommendCare, R.drawable.my_recommend_attention, getString(R.string.recommend_follow), View.GONE);
        findItemViews(inviteFrends, R.drawable.my_invite_frends, getString(R.string.invite_friend), View.GONE);
        findItemViews(mySelfInfo, R.drawable.my_manage_myself_info, getString(R.string.manager_myself_info), View.GONE);
        findItemViews(subcriptionMng, R.drawable.my_subscription, getString(R.string.subsription_manage), View.GONE);
        findItemViews(topicMng, R.drawable.my_topic, getString(R.string.topic_manager), View.GONE);
        findItemViews(certificateMiaoPaiTalent, R.drawable.mine_talent_icon, getString(R.string.certificate_miaopai_talent), View.GONE);
        findItemViews(userTechnique, R.drawable.mine_use_technique, getString(R.string.use_technique), View.GONE);
        findItemViews(setting, R.drawable.my_setting, getString(R.string.setting), View.GONE);
    }

    /**
     * newMessageCount is used as a visibility constant, not a count; every caller passes
     * View.GONE. Each row layout must hold the mine_tab_item_icon, mine_tab_item_name and
     * newfriend_tip ids.
     */
    private void findItemViews(View view, int resourceId, String fuctionName, int newMessageCount) {
        ImageView newFrendsIcon = (ImageView) view.findViewById(R.id.mine_tab_item_icon);
        TextView newFrendsText = (TextView) view.findViewById(R.id.mine_tab_item_name);
        BadgeView newFrendsTip = (BadgeView) view.findViewById(R.id.newfriend_tip);
        newFrendsTip.setVisibility(newMessageCount);
        newFrendsIcon.setImageResource(resourceId);
        newFrendsText.setText(fuctionName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header picture falls through to the videos case, so both open MyActivity.
            case R.id.head_picture_layout:
            case R.id.mine_videos_layout:
                clickMyVideo(0);
                break;
            case R.id.mine_attention_layout:
                clickAttentionButton();
                break;
            case R.id.mine_fans_layout:
                clickFansButton();
                // Hidden here at once; clickFansButton has already set remind.fans.cnt to zero, so
                // a later updateFansTips keeps it hidden.
                if (null != fansTip) {
                    fansTip.setVisibility(View.GONE);
                }
                break;
            case R.id.uploading_layout:
                startActivity(new Intent(getActivity(), UploaderActivity.class));
                break;
            case R.id.mission:
                startActivity(new Intent(getActivity(), MissionActivity.class));
                break;
            case R.id.draft:
                startActivity(new Intent(getActivity(), DraftsActivity.class));
                break;
            case R.id.new_frends:
                // The notification is cleared before NewFriendsActivity starts.
                vineApplication.clearNewFriendNotification();
                startActivity(new Intent(getActivity(), NewFriendsActivity.class));
                break;
            case R.id.recommend_care:
                // This one-argument startActivity takes a class, not an Intent.
                startActivity(SquareStarAndPeopleFollowActivity.class);
                break;
            case R.id.invite_frends:
                startActivity(InviteFriendActivity2.class);
                break;
            case R.id.myself_info:
                startActivity(new Intent(getActivity(),
                        ProfileModifyActivity.class));
                break;
            case R.id.mng_subscription:
                startActivity(new Intent(getActivity(),
                        SubscriptionManagerActivity.class));
                break;
            case R.id.mng_topic:
                startActivity(new Intent(getActivity(),
                        ThemeDownloadedActivity.class));
                break;
            case R.id.certificate_miaopai_talent:// 认证秒拍达人
                Intent intentCertificate = new Intent(getActivity(), CertificateMPTalentWebView.class);
                // The same web view screen is used for both web rows; this one gets a url extra
                // that ends with the current user's token, plus a title.
                intentCertificate.putExtra("url", "http://www.video-app.example/worldcup/register_talent/" + VineApplication.getCurrentUser().token);
                intentCertificate.putExtra("title", getString(R.string.certificate_miaopai_talent));
                startActivity(intentCertificate);
                break;
            case R.id.use_technique://使用技巧
                Intent useTechniqueIntent = new Intent(getActivity(), CertificateMPTalentWebView.class);
                useTechniqueIntent.putExtra("url", "http://www.video-app.example/pages/help");
                useTechniqueIntent.putExtra("title", getString(R.string.use_technique));
                startActivity(useTechniqueIntent);
                break;
            case R.id.mine_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * mSuid comes from FragmentBase and tells FollowActivity whose follow list to show.
     */
    private void clickAttentionButton() {
        Intent intent = new Intent(getActivity(), FollowActivity.class);
        intent.putExtra("suid", mSuid);
        getActivity().startActivity(intent);
    }

    /**
     * Sets the remembered fan count to zero only on one's own profile and only when remind.fans
     * exists, then opens FansActivity.
     */
    private void clickFansButton() {
        if (VineApplication.getInstance() != null && isMyProfile()) {
            Remind remind = VineApplication.getInstance().remind;
            if (remind != null && remind.fans != null) {
                remind.fans.cnt = 0;
            }
        }
        Intent intent = new Intent(getActivity(), FansActivity.class);
        intent.putExtra("suid", mSuid);
        getActivity().startActivity(intent);
    }

    /**
     * 点击视频数跳转
     *
     * @param loadVideoType
     */
    private void clickMyVideo(int loadVideoType) {
        // Passes nick, suid and the isMyProfile result; the mLoadVideoType extra is the constant
        // 0.
        Intent intent = new Intent();
        intent.setClass(getActivity(), MyActivity.class);
        intent.putExtra("nick", nick);
        intent.putExtra("suid", mSuid);
        intent.putExtra("isMyProfile", isMyProfile());
        intent.putExtra("mLoadVideoType", 0);
        getActivity().startActivity(intent);
    }

    /**
     * 判断是不是我自己的资料页
     */
    private boolean isMyProfile() {
        // True only when mSuid matches the signed-in suid and nick is empty; a nick of "abc" makes
        // it false even when the suid matches.
        return IsUtils.equals(mSuid, VineApplication.getUserSuid()) && StringUtils.isEmpty(nick);
    }

    /**
     * Both observer forms redraw the fans and new-friend badges from the latest remind data.
     */
    @Override
    public void update(int action, int status, Object data) {
        updateFansTips();
        updateNewFriendBadgeView();
    }

    @Override
    public void update(Observable observable, Object data) {
        // The Observable form also calls the base class first.
        super.update(observable, data);
        updateFansTips();
        updateNewFriendBadgeView();
    }

    /**
     * Each time the tab becomes visible the profile is fetched again and the avatar reloaded;
     * before initSettingList sets imageFetcher the load is skipped.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getUserFromServer();
            if (imageFetcher != null && !StringUtils.isBlank(user.icon) && headPortrait != null) {
                imageFetcher.loadImage(user.icon, headPortrait, R.drawable.head_big);
            }
        }
    }

    /**
     * 检查是否有新粉丝提示
     */
    private void updateFansTips() {
        // Runs only on one's own profile: a count of 150 shows "99+", 1 to 99 shows the number,
        // and a null remind or a count of 0 or less hides the badge.
        if (VineApplication.getInstance() != null && isMyProfile()) {
            Remind remind = VineApplication.getInstance().remind;
            if (remind != null && remind.fans.cnt > 0) {
                if (null != fansTip) {
                    if (remind.fans.cnt > 99) {
                        fansTip.setText("99+");
                    } else {
                        fansTip.setText("" + remind.fans.cnt);
                    }
                    fansTip.setVisibility(View.VISIBLE);
                }
            } else {
                if (null != fansTip) {
                    fansTip.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sorts broadcasts by action; progress for a path that is not in the map is ignored, as is
     * everything before the map exists.
     */
    private BroadcastReceiver mUploadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.e("[FramgentMine]onReceive...");
            if (context == null || intent == null) {
                return;
            }
            String errormessage = intent.getStringExtra("error_message");

            String action = intent.getAction();
            if ("com.yixia.vcamera.upload.broadcast".equals(action)) {
                int type = intent.getIntExtra("type", 0);
                long ext = intent.getLongExtra("ext", 0);
                String path = intent.getStringExtra("path");
                if (null == mUploaderHeaderList) {
                    return;
                }
                if (mUploaderHeaderList.containsKey(path)) {
                    POUpload h = mUploaderHeaderList.get(path);
                    if (h == null) {
                        return;
                    }
                    // The status is stored before the switch, so even types with no case keep
                    // their new value.
                    h.status = type;
                    switch (type) {
                        case 2:
                            h.uploadViewFeed(mUploaderHeaderList, mUploaderService, context, mImageFetcher, itemOne, mUploaderHeaderList.size());
                            break;
                        case 3:
                            h.uploadViewFeed(mUploaderHeaderList, mUploaderService, context, mImageFetcher, itemOne, mUploaderHeaderList.size());
                            break;
                        case 101:
                            itemOne.setVisibility(View.VISIBLE);
                            // The long ext extra is cast to int and stored as the entry's percent
                            // before the row is drawn again.
                            h.percent = (int) ext;
                            h.uploadViewFeed(mUploaderHeaderList, mUploaderService, context, mImageFetcher, itemOne, mUploaderHeaderList.size());
                            break;
                        // Type 105 drops the entry, fetches the profile again so the counts
                        // update, and rebuilds the list; type 106 does the same without the fetch.
                        case 105:
                            itemOne.setVisibility(View.GONE);
                            h.convertView = null;
                            mUploaderHeaderList.remove(path);
                            onHeaderRefresh(pullView);//刷新当前视频数据
                            showUploaderProgress(0);
                            break;
                        case 106:
                            itemOne.setVisibility(View.GONE);
                            h.convertView = null;
                            mUploaderHeaderList.remove(path);
                            showUploaderProgress(0);
                            break;
                    }
                }
            } else if (IsUtils.equals("com.yixia.vcamera.upload.remove.broadcast", action)) {
                // Removal goes through removeUploader, which also tells the service.
                removeUploader(intent.getStringExtra("path"));
            } else if (IsUtils.equals("998", action)) {
                // The entry is dropped and any error_message extra is shown as a toast.
                itemOne.setVisibility(View.GONE);
                mUploaderHeaderList.remove(intent.getStringExtra("path"));
                if (StringUtils.isNotEmpty(errormessage)) {
                    ToastUtils.showToast(errormessage);
                }
            } else if (IsUtils.equals("threadstart.upload.suc", action)) {
                // The success action hides the row, drops the entry and shows a fixed toast.
                itemOne.setVisibility(View.GONE);
                mUploaderHeaderList.remove(intent.getStringExtra("path"));
                ToastUtils.showToast("视频盖楼上传成功");
            }
        }
    };

    /**
     * Stays null until showUploaderProgress runs with a connected service.
     */
    private Map<String, POUpload> mUploaderHeaderList;
    private MyHandler handler;

    private ServiceConnection mUploaderConnection = new ServiceConnection() {

        // Stores the service and builds the upload list as soon as the bind in onStart completes.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mUploaderService = ((UploaderService.LocalBinder) service).getService();
            showUploaderProgress(0);
            Logger.e("[FramgentMine]mUploaderConnection...");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mUploaderService = null;
        }
    };

    /**
     * Static, but holds the fragment directly; handleMessage returns early once the fragment is
     * not added. Each message stamps the time, ends the pull refresh, and on what 0 saves the user
     * through Utils.updateUserInfo and redraws the header.
     */
    static class MyHandler extends Handler {
        private FragmentMine mine;

        public MyHandler(FragmentMine mine) {
            this.mine = mine;
        }

        private String lastUpdateTime;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!mine.isAdded()) {
                return;
            }
            // Time of day only, for example "14:05:09", put after the update_time string.
            SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss");
            String date = sDateFormat.format(new Date());
            lastUpdateTime = date;
            mine.pullView.onHeaderRefreshComplete(mine.getResources().getString(R.string.update_time) + lastUpdateTime);
            switch (msg.what) {
                case 0:
                    POUser user = (POUser) msg.obj;
                    if (user != null) {
                        Utils.updateUserInfo(mine.getActivity(), user);
                        mine.setHeaderData(user);
                    } else {
                        mine.setHeaderData(VineApplication.getCurrentUser());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called by a pull-down and also by the receiver when an upload reaches type 105.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshViewMine view) {
        getUserFromServer();
    }

    /**
     * There is nothing more to load from the footer, so the refresh ends at once; onViewCreated
     * sets only the header listener.
     */
    @Override
    public void onFooterRefresh(PullToRefreshViewMine view) {
        if (null != pullView) {
            pullView.onFooterRefreshComplete();
        }
    }

}
