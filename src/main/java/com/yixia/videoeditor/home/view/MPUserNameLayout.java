/*
 * Header row of a feed item showing the author's nick, a verified icon and an optional follow
 * button. bindFeed is the entry point: it stores the feed, applies the configured colors and sets
 * the nick and icon. It then calls updateFollowState and refreshViews, which bind the follow and
 * name click listeners to the user's suid, relation and avatar, plus the callback and PageBo from
 * setParams. Color setters and setParams therefore take effect only on the next bindFeed, and
 * updateFollowState needs a feed already bound. The handler lets posted messages swap the name for
 * a follow prompt or pass a relation change to ShowRelationCall.
 */
package com.yixia.videoeditor.home.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.base.ui.PageCallback;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.UserBean;
import com.yixia.bridge.model.PageBo;
import com.yixia.mpfeed.R;
import com.yixia.utils.RelationUtils;
import com.yixia.utils.UserVUtils;
import com.yixia.videoeditor.home.listener.FollowClickListener;
import com.yixia.videoeditor.home.listener.NameClickListener;

public class MPUserNameLayout extends RelativeLayout {


    private TextView nameText;
    private TextView followText;
    private TextView followPostText;
    private ImageView followLoadingIcon;
    private LinearLayout rootLayout;

    private ImageView sinaVIcon;
    private FeedBean feedBean;
    private Context context;
    protected NameClickListener nameListener;
    protected FollowClickListener followListener;
    private ShowRelationCall relationCall;
    private PageCallback callback;
    private PageBo bo;
    private boolean showFollow = false;
    /**
     * These strings go through Color.parseColor when applied, so they must be in a form it
     * accepts, such as #RRGGBB.
     */
    private String nameColor = "#1B1E22";
    private String bgColor = "#ffffff";
    private String pointColor = "#1B1E22";


    public MPUserNameLayout(Context context) {
        super(context);
        this.context = context;
        initView();

    }

    public MPUserNameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();

    }

    public MPUserNameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();

    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.uilibs_mp_user_name_layout, this);
        rootLayout = (LinearLayout) view.findViewById(R.id.root_view);
        nameText = (TextView) view.findViewById(R.id.feed_item_user_name_tv);
        followText = (TextView) view.findViewById(R.id.feed_item_add_follow_tv);
        followPostText = (TextView) view.findViewById(R.id.feed_item_add_follow_post_tv);
        followLoadingIcon = (ImageView) view.findViewById(R.id.feed_item_add_follow_loading);
        sinaVIcon = (ImageView) view.findViewById(R.id.icon_sina_v);
        followListener = new FollowClickListener();
        nameListener = new NameClickListener();
        followText.setOnClickListener(followListener);
        nameText.setOnClickListener(nameListener);
    }

    public ShowRelationCall getShowRelationCall() {
        return relationCall;
    }

    public void setShowRelationCall(ShowRelationCall relationCall) {
        this.relationCall = relationCall;
    }

    /**
     * 设置点击事件需要的参数
     *
     */
    public void setParams(PageCallback callback, PageBo namebo) {
        // Only stored here; they reach the listeners at the next bind in updateFollowState or
        // refreshViews.
        this.callback = callback;
        this.bo = namebo;
    }

    public void setPointColor(String pointColor) {
        this.pointColor = pointColor;
    }

    public void setNameColor(String nameColor) {
        this.nameColor = nameColor;
    }

    public void setbackGroundColor(String backGroundColor) {
        this.bgColor = backGroundColor;
    }

    /**
     * Always reports the followed state (true) to the callback.
     */
    public void notifyRelationChanged() {
        if (relationCall != null) {
            relationCall.onRelationChanged(true);
        }
    }

    public void bindFeed(FeedBean feed, boolean showFollow) {
        feedBean = feed;
        // Follow views show only if the caller asks for them and the user manager does not hide
        // follows.
        this.showFollow = !UserManager.getInstance().isFollowHidden() && showFollow;
        applyColors();
        UserBean userBean = feed.getUser();
        String nick = userBean.getNick();
        int vType = userBean.getV();
        nameText.setText(nick);
        // Uses the relation held in the feed; callers can call updateFollowState again later with
        // a new relation.
        updateFollowState(feedBean.getUser().getRelation());
        UserVUtils.showVIcon(sinaVIcon, vType);
        refreshViews();
    }

    public void updateFollowState(int relation) {
        if (showFollow) {
            // On the logged-in user's own post, matched by comparing the user id with the author's
            // suid, the follow views stay hidden.
            if (UserManager.getInstance() != null && UserManager.getInstance().isLoggedIn() && UserManager.getInstance().getUserId() != null
                    && UserManager.getInstance().getUserId().equals(feedBean.getUser().getSuid())) {
                followText.setVisibility(View.GONE);
                followPostText.setVisibility(View.GONE);
            } else {
                followText.setVisibility(View.VISIBLE);
                followPostText.setVisibility(View.VISIBLE);

                if (RelationUtils.isNotFollowed(relation)) {
                    followText.setText("关注");
                    followText.setTextColor(Color.parseColor("#f93c5a"));
                } else {
                    followText.setText("已关注");
                    followText.setTextColor(Color.parseColor("#a4a5a7"));
                }
            }
        } else {
            followText.setVisibility(View.GONE);
            followPostText.setVisibility(View.GONE);
        }
        // Binds the follow listener even when the follow views are hidden, and passes the relation
        // from feedBean rather than the relation argument, so the listener sees a change only
        // after the feed's user object is updated.
        followListener.bind(getContext(), followLoadingIcon, followText, nameText,
                feedBean.getUser().getSuid(), feedBean.getUser()
                        .getRelation(), feedBean.getUser().getAvatar(), callback, bo);
    }

    private void applyColors() {
        rootLayout.setBackgroundColor(Color.parseColor(bgColor));
        nameText.setTextColor(Color.parseColor(nameColor));
        followPostText.setTextColor(Color.parseColor(pointColor));
    }

    private void refreshViews() {
        // Binds the follow listener again with the same arguments updateFollowState just used,
        // then binds the name listener.
        followListener.bind(getContext(), followLoadingIcon, followText, nameText,
                feedBean.getUser().getSuid(), feedBean.getUser()
                        .getRelation(), feedBean.getUser().getAvatar(), callback, bo);
        // The topic id is "" when there is no recommended topic. If isRecommendTopic is true but
        // the topic is null, the topic id is also "".
        nameListener.bind(getContext(), callback, feedBean.getUser().getSuid(), bo, feedBean.isRecommendTopic(),
                !feedBean.isRecommendTopic() || feedBean.getRecommend_topic() == null
                        ? "" : feedBean.getRecommend_topic().getStid());
    }

    /**
     * The no-argument Handler uses the looper of the thread that creates the view.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Message 0: while the author is still not followed, hides the name and
                    // verified icon and shows the follow button; it reads feedBean, so a feed must
                    // be bound.
                    if (RelationUtils.isNotFollowed(feedBean.getUser().getRelation())) {
                        nameText.setVisibility(GONE);
                        sinaVIcon.setVisibility(GONE);
                        followText.setVisibility(VISIBLE);
                    }
                    break;
                case 1:
                    // Message 1 forwards the followed state to the relation callback, as
                    // notifyRelationChanged does.
                    if (relationCall != null) {
                        relationCall.onRelationChanged(true);
                    }
                    break;
            }

        }
    };

    public interface ShowRelationCall {
        void onRelationChanged(boolean isFollow);
    }
}
