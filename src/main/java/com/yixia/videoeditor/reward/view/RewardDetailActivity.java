/*
 * Hosts the reward detail screen. It reads the reward id and an optional header bean from the
 * router bundle, passes them to FragmentRewardDetail, and handles the join, back and share
 * buttons. A join tap first passes the login check and then asks RewardApi whether the user
 * already took part. Only a not-participated answer with a non-empty reward id starts recording
 * for that reward. The activity registers as a UserManager listener in initView and unregisters in
 * onDestroy.
 */
package com.yixia.videoeditor.reward.view;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.yixia.base.net.call.ResultCallback;
import com.yixia.base.net.call.ApiCall;
import com.yixia.base.net.call.ApiCallback;
import com.yixia.base.net.call.ApiClientFactory;
import com.yixia.base.ui.BackHelper;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.base.UrlHelper;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.RewardDetailHeadBean;
import com.yixia.bean.feed.base.RewardIsJoinedBean;
import com.yixia.bean.record.MpRecord;
import com.yixia.bean.share.POShare;
import com.yixia.videoeditor.po.POUser;
import com.yixia.bridge.login.LoginChecker;
import com.yixia.share.ShareHelper;
import com.yixia.videoeditor.R;
import com.yixia.utils.RecordUtils;
import com.yixia.video.videoeditor.ui.BaseTitleBarActivity;
import com.yixia.videoeditor.reward.api.RewardApi;
import com.yixia.videoeditor.user.login.core.LoginHelper;
import com.yixia.widget.toast.ToastUtils;

import java.io.Serializable;

public class RewardDetailActivity extends BaseTitleBarActivity implements View.OnClickListener, UserManager.UserListener, BackHelper.BackListener {
    /**
     * Holds the latest participation request, so a new join tap cancels a request still in flight.
     */
    private ApiCall<RewardIsJoinedBean> requestCall;  //网络请求

    private ApiCallback netClient;

    public LoginChecker loginManager;

    private boolean joinEnabled = true;

    private RewardDetailHeadBean headBean;
    private String srwid;
    private FragmentRewardDetail detailFragment;
    private RewardApi rewardApi;
    private View joinView;

    /**
     * The login checker is fetched at construction, before any view or click handler exists.
     */
    public RewardDetailActivity() {
        super();
        loginManager = LoginHelper.getLoginChecker();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reward_detail_layout;
    }

    @Override
    protected void initView() {
        // initNetwork must run before any join tap can reach joinReward, because joinReward uses
        // rewardApi.
        initFragment();
        initNetwork();
        joinView = findViewById(R.id.reward_joinrl);
        View back = findViewById(R.id.reward_back);
        View share = findViewById(R.id.reward_share);
        //////---绑定触发事件---///////
        joinView.setOnClickListener(this);
        back.setOnClickListener(this);
        share.setOnClickListener(this);
    }

    /**
     * A srwid from the bundle takes priority; the header bean's srwid fills it only when the
     * bundle's is empty. With no bundle, no fragment loads. A bundle without a bean still loads
     * the fragment, with a null bean.
     */
    private void initFragment() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getBundleExtra("RouterBundle");
            if (bundle != null) {
                Serializable data = bundle.getSerializable("rewardDetailHeadBean");
                srwid = bundle.getString("srwid");
                if (data != null && data instanceof RewardDetailHeadBean) {
                    headBean = (RewardDetailHeadBean) data;
                    if (StringUtils.isEmpty(srwid)) {
                        srwid = headBean.getSrwid();
                    }
                }
                detailFragment = new FragmentRewardDetail();
                Bundle loadBundle = new Bundle();
                loadBundle.putSerializable("rewardDetailHeadBean", headBean);
                // String is Serializable, so putSerializable accepts the id.
                loadBundle.putSerializable("srwid", srwid);
                detailFragment.setArguments(loadBundle);
                detailFragment.setBackListener(this);
                if (detailFragment != null)
                    loadRootFragment(R.id.root_container, detailFragment);
            }
        }
    }

    private void initNetwork() {
        // Registers this activity as a user listener; onDestroy removes it.
        UserManager.getInstance().addUserListener((UserManager.UserListener) this);
        netClient = ApiClientFactory.getClient();
        rewardApi = netClient.create(RewardApi.class);
    }

    /**
     * 参加悬赏
     */
    private void joinReward() {
        // A logged-out user sends no request here; onClick has already run the login check.
        if (UserManager.getInstance().isLoggedIn()) {
            if (requestCall != null) {
                requestCall.cancel();
            }

            requestCall = rewardApi.getIsJoined(srwid, UserManager.getInstance().getToken());
            // Only a completed result is acted on; the start, cancel, failure and end callbacks do
            // nothing.
            requestCall.enqueue(new ResultCallback<RewardIsJoinedBean>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onComplete(RewardIsJoinedBean result) throws Exception {
                    joinChecked(result);
                }

                @Override
                public void onFailed(Throwable e) {
                }

                @Override
                public void onEnd() {
                }
            });
        }
    }

    /**
     * 检测参加结果状态
     */
    private void joinChecked(RewardIsJoinedBean data) throws Exception {
        if (data != null) {
            if (data.getIs_participated() == 1) {
                ToastUtils.show(this, "你已经参与此悬赏，请删除参与视频后重试");
            } else {
                String rewardId;
                if (headBean != null && StringUtils.isNotEmpty(headBean.getSrwid())) {
                    rewardId = headBean.getSrwid();
                } else {
                    rewardId = srwid;
                }
                if (StringUtils.isNotEmpty(rewardId)) {
                    MpRecord data1 = new MpRecord();
                    data1.rewardId = rewardId;
                    RecordUtils.startRecord(this, data1);
                }
            }
        }
    }

    @Override
    public void onBack() {
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    protected void onDestroy() {
        UserManager.getInstance().removeUserListener((UserManager.UserListener) this);
        super.onDestroy();

    }

    @Override
    public void onLogined(POUser user) {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.reward_joinrl) {
            // checkLogin gates the join; when it returns false, joinReward is not called on this
            // tap.
            if (loginManager.checkLogin(RewardDetailActivity.this)) {
                joinReward();
            }
        } else if (i == R.id.reward_back) {
            finish();
        } else if (i == R.id.reward_share) {
            shareReward();
        }
    }

    /**
     * 分享悬赏
     */
    private void shareReward() {
        // Builds share content from the share URL for srwid. The description names the logged-in
        // user's nickname, or the app name when nobody is logged in.
        POShare poShare = new POShare();
        String title = "我正在VideoApp参加悬赏活动，马上分钱，快来参加";
        poShare.setTitle(title);
        String shareUrl = UrlHelper.getShareUrl(this.srwid);
        poShare.setLink_url(shareUrl);
        poShare.setImg("http://qncdn.video-app.example/static2018/wap//comm/48x48@3x.png");
        String desc = "来自[" + getString(R.string.app_name) + "]"; //描述显示app名称

        if (UserManager.getInstance().isLoggedIn()) { //已登录，描述显示昵称
            desc = "来自[" + UserManager.getInstance().getNick("") + "]";
        }
        poShare.setDesc(desc);
        ShareHelper.share(this, poShare, loginManager);
    }

    /**
     * Needs initView to have run first, because it dereferences joinView; it toggles both the
     * button's clickability and its colour.
     */
    public void setJoinEnabled(boolean joinEnabled) {
        this.joinEnabled = joinEnabled;
        if (!joinEnabled) {
            this.joinView.setClickable(false);
            this.joinView.setBackgroundColor(getResources().getColor(R.color.color_d3d3d8));
        } else {
            this.joinView.setClickable(true);
            this.joinView.setBackgroundColor(getResources().getColor(R.color.color_FFEB00));

        }
    }
}
