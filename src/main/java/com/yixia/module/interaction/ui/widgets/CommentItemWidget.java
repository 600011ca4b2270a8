/*
 * Shows one comment or reply row (avatar, name line, time and area, content, like count and reply
 * count) and lets the user like or unlike it. setComment stores the CommentBean in commentBean
 * before it builds the name line, because createNameSpan reads that field to choose between a
 * plain name and a "name replies to user" form. A tap on the like view calls praise or
 * cancelPraise depending on the view's selected state. Each of those checks login, changes the
 * bean and the view at once, reports an analytics event from setReportInfo's values, and then
 * sends a DigRequest held in disposables until detach. Row events go to the OnEventListener
 * declared here, which CommentItemAtticWidget also uses.
 */
package com.yixia.module.interaction.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.module.common.bean.UserBean;
import com.yixia.module.common.ui.view.Button;
import com.yixia.module.interaction.ui.R;
import com.yixia.module.interaction.ui.event.PraiseReportBean;
import com.yixia.module.intercation.core.bean.CommentBean;
import com.yixia.module.intercation.core.bean.CommentRelationBean;

import interaction.DigRequest;
import app.share3.CountFormatter;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.report.EventReporter;
import com.alibaba.android.arouter.launcher.ARouter;
import span.CenterImageSpan;
import span.TagDrawable;
import app.store.SettingsHub;
import com.yixia.widget.toast.ToastUtils;
import tv.garvoza.base.util.DensityUtil;
import util.TimeFormatter;

import java.util.Locale;

public class CommentItemWidget extends ConstraintLayout {

    /**
     * May be null; each handler checks it first, so events are dropped until setOnEventListener is
     * called.
     */
    public CommentItemWidget.OnEventListener onEventListener;
    public CommentBean commentBean;
    /**
     * Goes into the like report's comment source field; it stays 0 until setReportInfo is called.
     */
    public int reportSource = 0;
    /**
     * Goes into the like report's setSource field.
     */
    public int reportPosition = 0;
    /**
     * Goes into the like report's channel id; it is null until setReportInfo is called.
     */
    public String pageId;

    /**
     * Callbacks from a row. onItemClick and onReplyClick receive the row itself, onUserClick
     * receives the comment's user id, and onPraiseChanged receives the comment id, before the like
     * request is sent.
     */
    public interface OnEventListener {
        void onPraiseChanged(@NonNull String targetId);

        void onUserClick(@NonNull String userId);

        void onItemClick(@NonNull View root);

        void onReplyClick(@NonNull View root);

        void onItemLongClick(View view);
    }


    public final SimpleDraweeView avatarView;
    public final SimpleDraweeView vipIconView;
    public final TextView nameView;
    public final TextView timeView;
    public final TextView contentView;
    public final TextView praiseView;
    public final Button replyButton;

    /**
     * Holds the in-flight like and unlike requests so that onDetachedFromWindow can dispose them
     * together.
     */
    public final io.reactivex.rxjava3.disposables.CompositeDisposable disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();

    public CommentItemWidget(@NonNull Context context) {
        this(context, null);
    }

    public CommentItemWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentItemWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflates the layout into this view, so the final view fields below can be assigned only
        // after this call.
        inflate(context, R.layout.interaction_sdk_item_comment, this);

        avatarView = findViewById(R.id.iv_avatar);
        vipIconView = findViewById(R.id.iv_v);
        nameView = findViewById(R.id.tv_name);
        timeView = findViewById(R.id.tv_date_time);
        contentView = findViewById(R.id.tv_content);
        praiseView = findViewById(R.id.tv_praise);
        replyButton = findViewById(R.id.btn_reply);

        setOnClickListener(this::onRootClick);
        avatarView.setOnClickListener(this::onAvatarClick);
        praiseView.setOnClickListener(this::onPraiseClick);
        replyButton.setOnClickListener(this::onReplyClick);

        setOnLongClickListener(this::onRootLongClick);
    }

    /**
     * A null or empty name gives a fixed placeholder. Otherwise the method reads commentBean, so
     * setComment must store the bean before it calls this. When the parent id equals the thread
     * id, the text is the name, a suffix when isMe is true, and three spaces, with a red tag drawn
     * over a space only when isLz is true. In every other case it is the name, a fixed joining
     * word, the reply user's nickname and a colon.
     */
    private SpannableString createNameSpan(String name, UserBean replyUser, boolean isMe, boolean isLz) {
        if (TextUtils.isEmpty(name)) {
            return new SpannableString("匿名");
        }


        // Example: "Tom" with isMe true gives "Tom(我)   " (length 9), and the tag span covers
        // index 7 to 8, the middle of the three spaces.
        if (commentBean.getParentId().equals(commentBean.getThreadId())) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(name);
            spannableStringBuilder.append(isMe ? "(我)   " : "   ");
            SpannableString spannableString = new SpannableString(spannableStringBuilder.toString());
            if (isLz) {
                Drawable lP = new TagDrawable("作者", Color.WHITE, DensityUtil.dip2px(getContext(), 9.0F), Color.parseColor("#FF3A48"), 2);
                // Fixed bounds of 24 by 13 dp set the size the span draws the tag at.
                lP.setBounds(new Rect(0, 0, DensityUtil.dip2px(getContext(), 24), DensityUtil.dip2px(getContext(), 13)));
                CenterImageSpan tagSpan = new CenterImageSpan(lP, DensityUtil.dip2px(getContext(), 2.0F));
                spannableString.setSpan(tagSpan, spannableString.length() - 2, spannableString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            return spannableString;
        } else {
            // This branch reads replyUser's nickname, so the comment must carry a target user
            // here.
            String content = String.format(Locale.CHINA, "%s回复%s：", name, replyUser.getNickName());
            SpannableString spannableString = new SpannableString(content);

            int index = name.length();
            // Example: "Tom" replying to "Ann" gives "Tom回复Ann：". Here index is 3, so the span
            // covers index 3 to 5, the two joining characters between the names.
            spannableString.setSpan(new ForegroundColorSpan(0xFF334054), index, index + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
    }

    private void onRootClick(View v) {
        if (onEventListener != null) {
            onEventListener.onItemClick(this);
        }
    }

    private void onAvatarClick(View v) {
        // Only forwards the tap when a comment with user info is bound; the id sent is the
        // comment's user id.
        if (onEventListener != null && commentBean != null && commentBean.getUserInfo() != null) {
            onEventListener.onUserClick(commentBean.getUserId());
        }
    }

    private void onPraiseClick(View view) {
        // The selected state, kept in step by setComment, praise and cancelPraise, decides whether
        // this tap likes or unlikes.
        if (view.isSelected()) {
            cancelPraise();
        } else {
            praise();
        }
    }

    private void onReplyClick(View view) {
        if (onEventListener != null) {
            onEventListener.onReplyClick(this);
        }
    }

    private boolean onRootLongClick(View testView) {
        if (onEventListener != null) {
            onEventListener.onItemLongClick(testView);
        }
        // Returns true so the long press is consumed even with no listener, and no ordinary click
        // follows it.
        return true;
    }


    /**
     * Unlikes the bound comment. A guest is sent to the login route. The method returns with no
     * effect when there is no comment or relation, or when the comment is not liked. Otherwise it
     * reports with operation 2, notifies the listener, switches the view to the unliked icon and
     * color, and lowers the count. The view stays unclickable until the request's onAfterResult.
     */
    private void cancelPraise() {
        if (!SettingsHub.getMemberStore().isLoggedIn()) {
            ARouter.getInstance().build("/user/login").navigation();
            return;
        }
        if (commentBean == null || commentBean.getRelation() == null) {
            return;
        }
        if (!commentBean.getRelation().isLiked()) {
            return;
        }
        //统计
        PraiseReportBean bean = new PraiseReportBean();
        bean.setCommentSource(reportSource);
        bean.setSource(reportPosition);
        bean.setChannelId(pageId);
        bean.setMediaId(commentBean.getMediaId());
        // The media id fills both the media id and the video id of the report.
        bean.setVideoId(commentBean.getMediaId());
        bean.setCommentId(commentBean.getCommentId());
        bean.setOperation(2);
        EventReporter.report(10, "comment_raise", bean);
        if (onEventListener != null) {
            onEventListener.onPraiseChanged(commentBean.getCommentId());
        }
        praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.interaction_sdk_ic_praise_no, 0, 0, 0);
        praiseView.setSelected(false);
        praiseView.setClickable(false);

        commentBean.getRelation().setLiked(false);
        if (commentBean.getStats() != null) {
            commentBean.getStats().setLikeNum(commentBean.getStats().getLikeNum() - 1);
            // Example: 1 like becomes 0 and the fixed label replaces the number, as in setComment;
            // 10 becomes 9 and shows the formatted 9.
            praiseView.setText(commentBean.getStats().getLikeNum() == 0 ? "赞" : CountFormatter.format(commentBean.getStats().getLikeNum()));
        }

        praiseView.setTextColor(Color.parseColor("#CCFFFFFF"));
        DigRequest request = new DigRequest(0);
        request.fillParams(commentBean.getMediaId(), commentBean.getCommentId(), "1004", "2", 2, commentBean.getUserId());
        // onAfterResult makes the like view clickable again, and onFailure shows the server's
        // message as a toast.
        disposables.add(ApiClient.execute(request, new RequestCallback<Object>() {

            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onAfterResult(int code) {
                praiseView.setClickable(true);
            }

            @Override
            public void onBeforeResult(int code) {
            }


            @Override
            public void onFailure(int code, String message) {
                ToastUtils.show(getContext(), message);
            }
        }));
    }


    /**
     * Likes the bound comment with the same guards as cancelPraise, except that it returns when
     * the comment is already liked. It reports with operation 1, notifies the listener, and
     * switches the view to the liked icon and color. The bean is changed too, so rebinding the
     * same object keeps it liked.
     */
    public void praise() {
        if (!SettingsHub.getMemberStore().isLoggedIn()) {
            ARouter.getInstance().build("/user/login").navigation();
            return;
        }
        if (commentBean == null || commentBean.getRelation() == null) {
            return;
        }
        if (commentBean.getRelation().isLiked()) {
            return;
        }

        //统计
        PraiseReportBean bean = new PraiseReportBean();
        bean.setCommentSource(reportSource);
        bean.setSource(reportPosition);
        bean.setChannelId(pageId);
        bean.setMediaId(commentBean.getMediaId());
        bean.setVideoId(commentBean.getMediaId());
        bean.setCommentId(commentBean.getCommentId());
        bean.setOperation(1);
        EventReporter.report(10, "comment_raise", bean);

        if (onEventListener != null) {
            onEventListener.onPraiseChanged(commentBean.getCommentId());
        }

        praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.interaction_sdk_ic_praise_ok, 0, 0, 0);
        praiseView.setSelected(true);
        // Kept unclickable until onAfterResult, so a quick second tap sends no second request.
        praiseView.setClickable(false);

        commentBean.getRelation().setLiked(true);
        if (commentBean.getStats() != null) {
            // Example: 9 likes become 10 and the view shows the formatted 10. When stats is null
            // the shown count is left as it was.
            commentBean.getStats().setLikeNum(commentBean.getStats().getLikeNum() + 1);
            praiseView.setText(CountFormatter.format(commentBean.getStats().getLikeNum()));
        }
        praiseView.setTextColor(Color.parseColor("#FF3A48"));

        DigRequest request = new DigRequest(0);
        // Operation 1 matches the report above; cancelPraise sends 2.
        request.fillParams(commentBean.getMediaId(), commentBean.getCommentId(), "1004", "2", 1, commentBean.getUserId());
        disposables.add(ApiClient.execute(request, new RequestCallback<Object>() {

            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onAfterResult(int code) {
                praiseView.setClickable(true);
            }

            @Override
            public void onBeforeResult(int code) {
            }


            @Override
            public void onFailure(int code, String message) {
                ToastUtils.show(getContext(), message);
            }
        }));
    }


    /**
     * The values are stored for later, so they must be set before a like for the report to carry
     * them.
     */
    public void setReportInfo(int reportSource, int reportPosition, String pageId) {
        this.reportSource = reportSource;
        this.reportPosition = reportPosition;
        this.pageId = pageId;
    }

    @Override
    public void onDetachedFromWindow() {
        // Disposes every pending like request. The like view is made clickable here because
        // onAfterResult may no longer run once its request is disposed.
        disposables.clear();
        praiseView.setClickable(true);
        super.onDetachedFromWindow();
    }


    /**
     * Binds a comment to the row. A null comment is stored and the method returns at once, leaving
     * the views as the previous bind set them. The field is assigned before createNameSpan runs
     * because that method reads it. The like icon, selected state and color are set in both
     * relation branches, so none of them carries over from an earlier comment.
     */
    public void setComment(CommentBean comment) {
        this.commentBean = comment;
        if (comment == null) {
            return;
        }

        // True only when the comment has a non-empty user id that equals the logged-in user's id;
        // with no user signed in it is false.
        boolean isMe = !TextUtils.isEmpty(comment.getUserId()) && SettingsHub.getMemberStore().getUser() != null && comment.getUserId().equals(SettingsHub.getMemberStore().getUser().getUserId());
        if (comment.getUserInfo() != null) {
            if (comment.getUserInfo().getAvatar() != null) {
                avatarView.setImageURI(comment.getUserInfo().getAvatar().getUrl());
            }
            nameView.setText(createNameSpan(comment.getUserInfo().getNickName(), comment.getToUserInfo(), isMe, comment.isUploader()));
        } else {
            nameView.setText(getResources().getText(R.string.interaction_sdk_default_user_name));
        }

        // With no area only the friendly time is shown; otherwise the time and the area are joined
        // with " · ".
        if (comment.getArea() == null || comment.getArea().isEmpty()) {
            timeView.setText(TimeFormatter.getFriendlyTime(comment.getCreateTime()));
        } else {
            timeView.setText(String.format(Locale.CHINA, "%s · %s", TimeFormatter.getFriendlyTime(comment.getCreateTime()), comment.getArea()));
        }

        contentView.setText(comment.getContent());

        CommentRelationBean relationBean = comment.getRelation();
        if (relationBean != null) {
            if (comment.getRelation().isLiked()) {
                praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.interaction_sdk_ic_praise_ok, 0, 0, 0);
                praiseView.setSelected(true);
            } else {
                praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.interaction_sdk_ic_praise_no, 0, 0, 0);
                praiseView.setSelected(false);
            }
            praiseView.setTextColor(Color.parseColor(comment.getRelation().isLiked() ? "#FF3A48" : "#CCFFFFFF"));
        } else {
            praiseView.setSelected(false);
            praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.interaction_sdk_ic_praise_no, 0, 0, 0);
            praiseView.setTextColor(Color.parseColor("#CCFFFFFF"));
        }
        if (comment.getStats() != null) {
            // A count of 0 shows the fixed label instead of a number.
            praiseView.setText(comment.getStats().getLikeNum() == 0 ? "赞" : CountFormatter.format(comment.getStats().getLikeNum()));
        } else {
            praiseView.setText("赞");
        }

        // Example: 12 replies give the formatted 12 before the fixed label; 0 or fewer give the
        // label alone.
        if (comment.getRootReplyCount() > 0) {
            replyButton.setText(String.format(Locale.CHINA, " · %s 回复", CountFormatter.format(comment.getRootReplyCount())));
        } else {
            replyButton.setText(" · 回复");
        }
        if (comment.getUserInfo() != null && comment.getUserInfo().getTalentInfo() != null) {
            // Visibility is set before the switch, so the level 1 and level 2 cases need only load
            // their res-scheme image.
            vipIconView.setVisibility(VISIBLE);
            switch (comment.getUserInfo().getTalentInfo().getVerified()) {
                case 1:
                    vipIconView.setImageURI(new Uri.Builder().scheme("res")
                            .path(String.valueOf(R.drawable.interaction_sdk_avatar_v_1))
                            .build());
                    break;
                case 2:
                    vipIconView.setImageURI(new Uri.Builder().scheme("res")
                            .path(String.valueOf(R.drawable.interaction_sdk_avatar_v_2))
                            .build());
                    break;
                default:
                    // Unknown verify types hide the badge. The two known types show it with their
                    // image.
                    vipIconView.setVisibility(GONE);
            }
        } else {
            vipIconView.setVisibility(GONE);
        }
    }

    /**
     * The listener replaces any earlier one and may be null.
     */
    public void setOnEventListener(CommentItemWidget.OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }
}
