/*
 * Shows one comment row (avatar, a name with a tag image, time and area, content, like count and
 * reply count) and lets the user like or unlike it. setComment stores the CommentBean in
 * commentBean and fills the child views, and the click handlers later read that stored bean. A tap
 * on the like view calls praise or cancelPraise depending on the view's selected state. Each of
 * those checks login, changes the bean and the view at once, reports an analytics event built from
 * the setReportInfo values, and then sends a DigRequest whose subscription stays in disposables
 * until detach. Row, avatar, reply and long-click events go to the optional
 * CommentItemWidget.OnEventListener.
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

public class CommentItemAtticWidget extends ConstraintLayout {

    /**
     * May be null; every handler checks it before calling, so events are dropped until
     * setOnEventListener is called.
     */
    public CommentItemWidget.OnEventListener onEventListener;
    public CommentBean commentBean;
    /**
     * Goes into the like report's comment source field; it stays 0 until setReportInfo is called.
     */
    public int reportSource = 0;
    /**
     * Goes into the like report's setSource field, not a position field.
     */
    public int reportPosition = 0;
    /**
     * Goes into the like report's channel id; it is null until setReportInfo is called.
     */
    public String pageId;

    public SimpleDraweeView avatarView;
    public SimpleDraweeView vipIconView;
    public TextView nameView;
    public TextView timeView;
    public TextView contentView;
    public TextView praiseView;
    public Button replyButton;

    /**
     * Holds the in-flight like and unlike requests so that onDetachedFromWindow can dispose them
     * together.
     */
    public io.reactivex.rxjava3.disposables.CompositeDisposable disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();


    public CommentItemAtticWidget(@NonNull Context context) {
        this(context, null);
    }

    public CommentItemAtticWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentItemAtticWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflates the layout into this view itself, so the findViewById calls below find its
        // children and must come after this line.
        inflate(context, R.layout.interaction_sdk_item_attic_comment, this);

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
     * Builds the name text. A null or empty name gives a fixed placeholder with no tag. Otherwise
     * the result is the name, a suffix when isMe is true, and three spaces, with the tag image
     * drawn over one of those spaces. Example: for "Tom" with isMe false the text is "Tom   "
     * (length 6), and the span covers index 4 to 5, the middle space.
     */
    public final SpannableString createNameSpan(String name, UserBean replyUser, boolean isMe, boolean isLz) {
        if (TextUtils.isEmpty(name)) {
            return new SpannableString("匿名");
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(name);
        spannableStringBuilder.append(isMe ? "(我)   " : "   ");
        SpannableString spannableString = new SpannableString(spannableStringBuilder.toString());

        Drawable lP = new TagDrawable("楼主", Color.WHITE, DensityUtil.dip2px(getContext(), 9.0F), Color.parseColor("#478DFF"), 2);
        // Fixed bounds of 24 by 13 dp give the span the drawable's size, because the span measures
        // the drawable from these bounds.
        lP.setBounds(new Rect(0, 0, DensityUtil.dip2px(getContext(), 24), DensityUtil.dip2px(getContext(), 13)));
        CenterImageSpan tagSpan = new CenterImageSpan(lP, DensityUtil.dip2px(getContext(), 2.0F));
        // The span replaces exactly one character, so the trailing run must stay three spaces long
        // for length - 2 to fall inside it.
        spannableString.setSpan(tagSpan, spannableString.length() - 2, spannableString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    public final void onRootClick(View v) {
        if (onEventListener != null) {
            onEventListener.onItemClick(this);
        }
    }

    /**
     * Only forwards the tap when a comment with user info is bound; the id sent is the comment's
     * user id, not one read from the user info.
     */
    public final void onAvatarClick(View v) {
        if (onEventListener != null && commentBean != null && commentBean.getUserInfo() != null) {
            onEventListener.onUserClick(commentBean.getUserId());
        }
    }

    /**
     * The selected state, kept in step by setComment, praise and cancelPraise, decides whether
     * this tap likes or unlikes.
     */
    public final void onPraiseClick(View view) {
        if (view.isSelected()) {
            cancelPraise();
        } else {
            praise();
        }
    }

    public final void onReplyClick(View view) {
        if (onEventListener != null) {
            onEventListener.onReplyClick(this);
        }
    }

    /**
     * Returns true so the long press is consumed even with no listener, and no ordinary click
     * fires after it.
     */
    public final boolean onRootLongClick(View testView) {
        if (onEventListener != null) {
            onEventListener.onItemLongClick(testView);
        }
        return true;
    }

    /**
     * Likes the bound comment. A guest is sent to the login route and nothing else happens. The
     * method also returns with no effect when there is no comment or relation, or when the comment
     * is already liked. The view and the bean change before the server answers, and the view stays
     * unclickable until onAfterResult, so a quick second tap sends no second request.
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
        if (onEventListener != null) {
            onEventListener.onPraiseChanged(commentBean.getCommentId());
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
        // Operation 1 marks a like here and in the request below; cancelPraise uses 2 in both
        // places.
        bean.setOperation(1);
        EventReporter.report(10, "comment_raise", bean);

        praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.interaction_sdk_ic_praise_ok, 0, 0, 0);
        praiseView.setSelected(true);
        praiseView.setClickable(false);
        // Writing the bean as well means a later setComment with the same object redraws it as
        // liked.
        commentBean.getRelation().setLiked(true);
        if (commentBean.getStats() != null) {
            // Example: 9 likes become 10 and the view shows the formatted 10. When stats is null
            // the shown count is left as it was.
            commentBean.getStats().setLikeNum(commentBean.getStats().getLikeNum() + 1);
            praiseView.setText(CountFormatter.format(commentBean.getStats().getLikeNum()));
        }
        praiseView.setTextColor(Color.parseColor("#FF3A48"));
        DigRequest request = new DigRequest(0);
        request.fillParams(commentBean.getMediaId(), commentBean.getCommentId(), "1004", "2", 1, commentBean.getUserId());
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
     * The values are stored for later, so they must be set before a like for the report to carry
     * them.
     */
    public void setReportInfo(int reportSource, int reportPosition, String pageId) {
        this.reportSource = reportSource;
        this.reportPosition = reportPosition;
        this.pageId = pageId;
    }

    /**
     * Unlikes with the same guards as praise, except that it returns when the comment is not
     * liked. It reports first, notifies the listener, switches the view to the unliked icon and
     * color, lowers the count, and sends the request with operation 2.
     */
    public final void cancelPraise() {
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
            // Example: 10 likes become 9 and the view shows the formatted 9.
            commentBean.getStats().setLikeNum(commentBean.getStats().getLikeNum() - 1);
            praiseView.setText(CountFormatter.format(commentBean.getStats().getLikeNum()));
        }
        praiseView.setTextColor(Color.parseColor("#CCFFFFFF"));

        DigRequest request = new DigRequest(0);
        request.fillParams(commentBean.getMediaId(), commentBean.getCommentId(), "1004", "2", 2, commentBean.getUserId());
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
     * the views as the previous bind set them. The like icon, selected state and color are set in
     * both the relation and no-relation branches, so none of them carries over from an earlier
     * comment.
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
            // Verified levels 1 and 2 load a local drawable through a res-scheme URI whose path is
            // the resource id, the form SimpleDraweeView uses to read app resources.
            switch (comment.getUserInfo().getTalentInfo().getVerified()) {
                case 1:
                    vipIconView.setImageURI(new Uri.Builder().scheme("res")
                            .path(String.valueOf(R.drawable.interaction_sdk_avatar_v_1))
                            .build());
                    vipIconView.setVisibility(VISIBLE);
                    break;
                case 2:
                    vipIconView.setImageURI(new Uri.Builder().scheme("res")
                            .path(String.valueOf(R.drawable.interaction_sdk_avatar_v_2))
                            .build());
                    vipIconView.setVisibility(VISIBLE);
                    break;
                default:
                    // Unknown verify types hide the badge. The two known types set an image and
                    // show it.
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
