/*
 * Builds the profile header for a user page: avatar, name, verified badge, account, organisation,
 * summary, follower and following counts, domain and IP location. The owner supplies data through
 * setUser and the count and domain setters, and each of these writes straight into the inflated
 * child views. A single click listener, stored by the overridden setOnClickListener, receives
 * clicks from the follower, following and organisation labels. The following count is kept in a
 * field so follow toggles can step it up or down. After each measure pass, the owner is told
 * through a height callback when the measured height changes.
 */
package com.yixia.videoeditor.widgets.user;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.yixia.module.common.bean.UserBean;
import com.yixia.module.common.bean.UserStatsBean;
import com.yixia.module.common.ui.view.SubmitButton;
import com.yixia.videoeditor.R;

import tv.garvoza.base.util.DensityUtil;

import listener.ClickListener;

import com.yixia.videoeditor.utils.ImageUrlUtils;

import java.util.Locale;

import com.facebook.drawee.backends.pipeline.Fresco;

import com.facebook.imagepipeline.common.ResizeOptions;

import app.store.SettingsHub;

import app.share3.CountFormatter;

public class UserDetailsHeaderWidget extends ConstraintLayout {
    public final SimpleDraweeView avatar;
    public final TextView nameText;
    public final SimpleDraweeView verifiedIcon;
    public final SubmitButton actionButton;
    public final TextView idText;
    public final TextView descText;
    public final TextView followersText;
    public final TextView followingText;
    public final TextView orgNameText;

    public final int avatarSize;
    public long followingCount;

    public UserDetailsHeaderWidget(@NonNull Context context) {
        this(context, null);
    }

    public UserDetailsHeaderWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserDetailsHeaderWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Target edge in pixels for the avatar decode, passed to ResizeOptions in setUser so the
        // image is scaled down to 50dp square.
        avatarSize = DensityUtil.dip2px(context, 50);
        inflate(context, R.layout.widget_user_details_header, this);
        avatar = findViewById(R.id.iv_avatar);
        nameText = findViewById(R.id.tv_name);
        verifiedIcon = findViewById(R.id.iv_v);
        actionButton = findViewById(R.id.btn_action);
        idText = findViewById(R.id.tv_id);
        descText = findViewById(R.id.tv_des);
        followersText = findViewById(R.id.btn_followers);
        followingText = findViewById(R.id.btn_following);
        orgNameText = findViewById(R.id.tv_orgName);
        // These final fields are declared further down but must still be assigned in the
        // constructor, which is why they are set here with the other views.
        domainText = findViewById(R.id.tv_domain_name);
        ipText = findViewById(R.id.tv_ip);


        // One shared listener forwards clicks from the three labels to whatever was handed to
        // setOnClickListener. The clicked view is passed on, so the receiver can tell the labels
        // apart. Clicks before a listener is set are dropped.
        ClickListener listener = new ClickListener() {
            @Override
            public void onClicked(View view) {
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        };
        followersText.setOnClickListener(listener);
        followingText.setOnClickListener(listener);

        orgNameText.setOnClickListener(listener);
    }

    public final TextView domainText;
    public final TextView ipText;

    // number in default style, followed by a smaller grey unit
    public final CharSequence buildCountText(long count, String suffix) {
        // The number and the unit are joined with one space, so the unit starts at prefixLen + 1.
        // For example, if the formatter returns "12" for "粉丝", the text is "12 粉丝" and the 13dp
        // size span covers index 3 to the end.
        String countStr = CountFormatter.format(count);
        int prefixLen = countStr.length();
        SpannableString string = new SpannableString(String.format(Locale.CHINA, "%s %s", countStr, suffix));
        // The true flag makes the size 13 dip rather than 13 raw pixels.
        AbsoluteSizeSpan suffixSpan = new AbsoluteSizeSpan(13, true);
        string.setSpan(suffixSpan, prefixLen + 1, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan suffixColor = new ForegroundColorSpan(0xFF63636A);
        string.setSpan(suffixColor, prefixLen + 2, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    public SubmitButton getActionButton() {
        return actionButton;
    }

    public interface HeightChangedCallback {
        void onHeightChanged(int height);
    }

    /**
     * Starts at 0, so the first measure pass with a nonzero height always reports.
     */
    public int lastHeight;
    public HeightChangedCallback heightChangedCallback;

    public void setHeightChangedCallback(HeightChangedCallback callback) {
        this.heightChangedCallback = callback;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int realHeight = getMeasuredHeight();
        // Reports only when the height differs from the last pass, so repeated layouts at the same
        // size stay quiet.
        if (lastHeight != realHeight) {
            lastHeight = realHeight;
            // Called without a null check, so setHeightChangedCallback must run before the first
            // measure pass that yields a new height. The reported value is the measured height
            // plus 1dp.
            heightChangedCallback.onHeightChanged(realHeight +
                    DensityUtil.dip2px(getContext(), 1));
        }
    }


    public void setDomainInfo(String domain) {
        // Null or empty hides the label entirely (GONE), so it takes no space.
        if (TextUtils.isEmpty(domain)) {
            domainText.setVisibility(View.GONE);
        } else {
            domainText.setVisibility(View.VISIBLE);
            domainText.setText(domain);
        }
    }

    /**
     * Steps the stored followingCount before formatting it. With a stored count of 10, passing
     * true shows 11 and passing false shows 9. The stored value persists for the next toggle.
     */
    public void setFollowing(boolean isAdd) {
        followingText.setText(buildCountText(
                isAdd ? ++followingCount : --followingCount, "关注"));
    }

    /**
     * Only redraws the label; followingCount is left unchanged.
     */
    public void setFollowing(long following) {
        followingText.setText(buildCountText(
                following, "关注"));
    }

    public View.OnClickListener clickListener;

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        this.clickListener = l;
    }

    public void setUser(UserBean user) {
        // The avatar is reloaded only when the user has one. Passing the old controller lets
        // Fresco reuse it.
        if (user.getAvatar() != null) {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(ImageUrlUtils.getUri(user.getAvatar().getUrl()))
                    .setResizeOptions(new ResizeOptions(avatarSize, avatarSize))
                    .build();
            avatar.setController(Fresco.newDraweeControllerBuilder()
                    .setOldController(avatar.getController())
                    .setImageRequest(request)
                    .build());
        }

        // Setting text only when it differs avoids redundant text updates and layout passes.
        if (!nameText.getText().toString().equals(user.getNickName())) {
            nameText.setText(user.getNickName());
        }
        // The badge shows only when verification is positive and an icon URL exists. Otherwise it
        // turns INVISIBLE, which keeps its space in the layout.
        if (user.getTalentInfo() != null
                && user.getTalentInfo().getVerified() > 0
                && !TextUtils.isEmpty(user.getTalentInfo().getIcon())) {
            verifiedIcon.setImageURI(user.getTalentInfo().getIcon());
            verifiedIcon.setVisibility(VISIBLE);
        } else {
            verifiedIcon.setVisibility(INVISIBLE);
        }

        if (!idText.getText().toString().equals(user.getAccount())) {
            idText.setText(String
                    .format(Locale.CHINA, "秒拍号:%s", user.getAccount()));
        }

        // A literal "null" string is treated the same as an absent organisation name.
        if (!TextUtils.isEmpty(user.getOrgName()) && !"null".equals(user.getOrgName())) {
            orgNameText.setText(user.getOrgName());
            orgNameText.setVisibility(VISIBLE);
        } else {
            orgNameText.setVisibility(GONE);
        }

        // With no summary, the placeholder hint is set only when the logged-in user is viewing
        // their own profile. For anyone else, descText is left as it was.
        if (TextUtils.isEmpty(user.getSummary()) || "null".equals(user.getSummary())) {
            if (SettingsHub.getMemberStore().isLoggedIn() && SettingsHub.getMemberStore().getUser().getUserId().equals(user.getUserId())) {
                descText.setText("");
                descText.setHint("填写个人简介更容易获得关注哦～");
            }
        } else {
            if (!descText.getText().toString().equals(user.getSummary())) {
                descText.setText(user.getSummary());
            }
        }

        // Null stats fall back to zero for both counts. The following count is stored so
        // setFollowing(boolean) can step from it.
        UserStatsBean stats = user.getStats();
        followersText.setText(buildCountText(stats == null ? 0 : stats.getFansNum(), "粉丝"));
        followingCount = stats == null ? 0 : stats.getFollowNum();
        followingText.setText(buildCountText(followingCount, "关注"));

        // Null or empty IP location hides the label; otherwise it is shown with its "IP属地："
        // prefix.
        if (user.getIpLocation() == null || user.getIpLocation().isEmpty()) {
            ipText.setVisibility(GONE);
        } else {
            ipText.setVisibility(VISIBLE);
            ipText.setText(String.format(Locale.CHINA, "IP属地：%s", user.getIpLocation()));
        }

    }
}
