/*
 * Shows a summary screen when a stream ends, in one of three layouts that initView picks.
 * getInstance leaves maxOnline at -1, which selects the finished-playback layout.
 * getInstanceForLive stores a viewer count, and then the layout depends on whether the current
 * member owns the broadcast (and its type is not 1) or is watching someone else's. The playback
 * and owner layouts fetch stats with SaveVideoRequest and fill five labels. The viewer layout
 * shows only the accumulated viewer count and a follow button, whose state cycles through four
 * isfocus values.
 */
package tv.garvoza.play.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yizhibo.custom.LiveActionHelper;

import java.util.Map;

import tv.garvoza.base.base.BaseFragment;
import tv.garvoza.base.bean.LiveBean;
import tv.garvoza.base.bean.MemberBean;
import tv.garvoza.base.util.HierarchyBuilder;
import tv.garvoza.base.util.ImmersiveUtil;
import tv.garvoza.base.util.NumberFormatter;
import tv.garvoza.base.view.ToastUtil;
import tv.garvoza.play.R;
import tv.garvoza.play.bean.SaveVideoBean;
import tv.garvoza.play.net.SaveVideoRequest;
import tv.garvoza.play.net.ToFollowRequest;
import tv.garvoza.play.net.UnFollowRequest;
import tv.garvoza.play.util.Config;
import tv.garvoza.play.view.ShareView;

/**
 * 播放结束的详情.
 */
public class PlayEndFragment extends BaseFragment {

    private SimpleDraweeView coverIV;

    private SimpleDraweeView avatar;
    private TextView idTv;
    private TextView personNumTV;

    private TextView nameTV;

    private TextView diamondNumTV;
    private TextView praiseTV;
    private TextView commentTV;
    private TextView grandTotalTV;
    private TextView maxOnlineTV;

    private ShareView shareView;
    private Button goHome;
    private Button followBt;

    private Button saveBtn;

    private LiveBean bean;
    private String name;
    // 同时在线人数、累计观看
    private long maxOnline = -1;
    private long duration = -1;
    private String liveId;

    private String coverPath;

    /**
     * Leaves maxOnline at -1, which sends initView into the playback branch with the share view
     * shown and the follow and home buttons hidden.
     */
    public static PlayEndFragment getInstance(String liveId, String name, long duration, LiveBean bean) {
        PlayEndFragment playEndFragment = new PlayEndFragment();
        playEndFragment.liveId = liveId;
        playEndFragment.name = name;
        playEndFragment.duration = duration;
        playEndFragment.bean = bean;
        return playEndFragment;
    }

    /**
     * The person_time value becomes maxOnline, and any value of 0 or more takes the live branches
     * in initView.
     */
    public static PlayEndFragment getInstanceForLive(String liveId, String name, long person_time, long duration, LiveBean bean) {
    	PlayEndFragment playEndFragment = new PlayEndFragment();
    	playEndFragment.liveId = liveId;
    	playEndFragment.name = name;
    	playEndFragment.maxOnline = person_time;
    	playEndFragment.duration = duration;
    	playEndFragment.bean = bean;
    	return playEndFragment;
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected int onCreateView() {
        return R.layout.fragment_play_end;
    }

    @Override
    protected void initData() {
        ImmersiveUtil.with(getActivity().getWindow())
                .apply();
    }

    @Override
    protected void findView() {
        coverIV = (SimpleDraweeView) rootView.findViewById(R.id.cover_iv);
        avatar = (SimpleDraweeView) rootView.findViewById(R.id.avatar);
        personNumTV = (TextView) rootView.findViewById(R.id.person_num);
        nameTV = (TextView) rootView.findViewById(R.id.name_tv);
        idTv = (TextView) rootView.findViewById(R.id.id_tv);
        diamondNumTV = (TextView) rootView.findViewById(R.id.diamond_num_tv);
        praiseTV = (TextView) rootView.findViewById(R.id.praise_tv);
        commentTV = (TextView) rootView.findViewById(R.id.comment_tv);
        grandTotalTV = (TextView) rootView.findViewById(R.id.grand_total_tv);
        maxOnlineTV = (TextView) rootView.findViewById(R.id.max_online_tv);
        shareView = (ShareView) rootView.findViewById(R.id.share_im);
        goHome = (Button) rootView.findViewById(R.id.go_home);
        followBt = (Button) rootView.findViewById(R.id.follow_bt);
        saveBtn = (Button) rootView.findViewById(R.id.save_btn);
        // The avatar hierarchy is installed here so that the image URI set in initView loads into
        // it.
        avatar.setHierarchy(
                new HierarchyBuilder()
                        .build(getContext().getResources())
        );
    }

    @Override
    protected void initView() {
        shareView.setLiveBean(bean);

        setCover();
        nameTV.setText(String.format("%s", name));
        // bean is dereferenced without a null check here, so both factories need a non-null
        // LiveBean even though seeMemberInfo checks for null.
        idTv.setText("  一直播ID : " + bean.getMemberid());
        // 取头像
        avatar.setImageURI(bean.getAvatar());

        // 播放完
        if (maxOnline < 0) {
            personNumTV.setVisibility(View.GONE);
            shareView.setVisibility(View.VISIBLE);
            followBt.setVisibility(View.GONE);
            goHome.setVisibility(View.GONE);
            saveBtn.setText("确定");
            // 取视频信息
            getVideoInfo();
        } else {
            // 本人开播
        		if (bean.getMemberid() == MemberBean.getInstance().getMemberid() && bean.getType() != 1) {
            	
        			shareView.setVisibility(View.GONE);
        			followBt.setVisibility(View.GONE);
        			goHome.setVisibility(View.VISIBLE);
        			personNumTV.setVisibility(View.GONE);
        			saveBtn.setText("返回");
        			
        			getVideoInfo();
            } else {

                // Values 0 and 3 are the not-following states, which the click handler moves to 1
                // and 2, so the button shows only when following is possible.
                if (bean.getIsfocus() == 0 || bean.getIsfocus() == 3) {
                    followBt.setVisibility(View.VISIBLE);
                } else {
                    followBt.setVisibility(View.GONE);
                }
                // Both stat groups are hidden in this layout, so the viewer count in personNumTV
                // is the only figure shown.
                rootView.findViewById(R.id.tag2).setVisibility(View.GONE);
                personNumTV.setVisibility(View.VISIBLE);
                goHome.setVisibility(View.VISIBLE);
                // 取最终数据
                rootView.findViewById(R.id.tag1).setVisibility(View.GONE);
                personNumTV.setText(getSpannable(NumberFormatter.format(maxOnline), "累计观看"));
                shareView.setVisibility(View.GONE);
                saveBtn.setText("返回");
            }
        }

        // The Config flags are applied after the branches so that they can hide buttons any branch
        // made visible.
        if (!(Config.showFollowButton)) {
            followBt.setVisibility(View.GONE);
        }

        if (!(Config.showSeeMemberButton)) {
            goHome.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        // 查看主播
        goHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seeMemberInfo();
            }
        });
        // 关注
        followBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bean.isfocus changes at once, without waiting for the request, and each state
                // moves to its partner: 0 to 1, 1 to 0, 2 to 3 and 3 to 2. Any other value does
                // nothing.
                switch (bean.getIsfocus()) {
                    case 0:
                        toFollowed();
                        bean.setIsfocus(1);
                        break;
                    case 1:
                        unFollowed();
                        bean.setIsfocus(0);
                        break;
                    case 2:
                        unFollowed();
                        bean.setIsfocus(3);
                        break;
                    case 3:
                        toFollowed();
                        bean.setIsfocus(2);
                        break;
                }
            }
        });

    }

    /**
     * Call this before initView, because the private setCover reads coverPath only once, in
     * initView; an empty or null path leaves the cover unchanged.
     */
    public void setCover(String path) {
        this.coverPath = path;
    }

    private void setCover() {
        if (!TextUtils.isEmpty(coverPath)) {
            coverIV.setImageURI(Uri.parse(coverPath));
        }
    }

    /**
     * The span covers everything after the number, including the newline. For example, "42" with
     * "评论" gives "42\n评论", and characters 2 to 5 become 12dp and translucent white while the
     * number keeps the default style.
     */
    private SpannableString getSpannable(String number, String label) {
        String text = number + "\n" + label;
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), number.length(), text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#70FFFFFF")), number.length(),
                text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * On success with a non-null bean, tag2 is swapped for tag1 and five formatted stats are
     * filled in; a failure or a null bean shows the message in a toast instead.
     */
    public void getVideoInfo() {
        new SaveVideoRequest() {

            @Override
            public void onFinish(boolean result, String message, SaveVideoBean bean) {
                if (result && bean != null) {
                    rootView.findViewById(R.id.tag2).setVisibility(View.GONE);
                    rootView.findViewById(R.id.tag1).setVisibility(View.VISIBLE);
                    diamondNumTV.setText(getSpannable(NumberFormatter.format(bean.getGoldcoins()), "金币"));
                    praiseTV.setText(getSpannable(NumberFormatter.format(bean.getIncr_fans()), "粉丝"));
                    commentTV.setText(getSpannable(NumberFormatter.format(bean.getComments()), "评论"));
                    grandTotalTV.setText(getSpannable(NumberFormatter.format(bean.getHits()), "累计观看"));
                    maxOnlineTV.setText(getSpannable(NumberFormatter.format(bean.getMax_online()), "同时最高"));
                } else {
                    ToastUtil.show(context, message);
                }
            }
        }.start(liveId, 1);
    }

    /**
     * 查看用户信息
     */
    private void seeMemberInfo() {
        // Copies only the id, nickname, avatar and description from the live bean into a new
        // MemberBean for the member-info dialog.
        if (bean != null) {
            MemberBean member = new MemberBean();
            member.setMemberid(bean.getMemberid());
            member.setNickname(bean.getNickname());
            member.setAvatar(bean.getAvatar());
            member.setDesc(bean.getDesc());
            new LiveActionHelper().showMemberInfo(context, member);
        } 
    }

    /**
     * 关注.
     */
    private void toFollowed() {
        new ToFollowRequest() {
            @Override
            public void onFinish(boolean result, String message, Map<Long, Integer> stringIntegerMap) {
                // The label changes whatever the result, so a failed request still shows the
                // followed text while isfocus has already been flipped.
                followBt.setText("已关注");
            }
        }.start(bean.getMemberid());
    }

    /**
     * 取消关注.
     */
    private void unFollowed() {
        new UnFollowRequest() {
            @Override
            public void onFinish(boolean result, String message, Integer isfocus) {
                // The label is set even when the request fails, just as in toFollowed.
                followBt.setText("关注主播");
            }
        }.start(bean.getMemberid());
    }

}
