/*
 * Draws the header above search results. It shows one matched user (icon, name, video count, fans
 * count, verified badge) and a sort selector. Tapping the user opens MyPage for that user's suid
 * and reports the click. Tapping the sort button opens a SortPopupWindow, built once and then
 * reused, that slides in from above while the arrow rotates. Picking an option updates the label
 * and passes a sort code to OnSortSelectedListener, which also hears when the menu opens and
 * closes. All clicks share a 500 ms debounce.
 */
package com.yixia.videoeditor.ui.find.search.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.stats.tracker.ActionTracker;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.ui.find.popup.SortPopupWindow;
import com.yixia.videoeditor.ui.find.search.api.SearchUser;
import com.yixia.videoeditor.videoplay.utils.VerifiedBadgeUtils;
import com.yixia.widget.ripple.RippleEffect;

import java.util.Calendar;

public class SearchResultHeaderView extends LinearLayout implements View.OnClickListener {

    private SimpleDraweeView icon;
    private TextView userName;
    private TextView videoNum;
    private TextView fansCount;
    private ImageView sinaVerifiedIcon;
    private ImageView arrow;
    private Context context;
    private View sortButton;
    private View userView;
    private OnSortSelectedListener sortListener;
    private SortPopupWindow sortPopup;
    /**
     * Time of the last click that isFastClick let through.
     */
    private long lastClickTime;
    private SearchUser user;
    private String keyword;
    private TextView sortText;
    /**
     * Time the popup was last shown or last allowed to close, which canDismiss compares against.
     */
    private long lastSortClickTime;

    public SearchResultHeaderView(Context context) {
        super(context);
        init(context);
    }

    public SearchResultHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchResultHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this. The layout is inflated into this view itself, so findViewById
     * finds the header's own children.
     */
    protected void init(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.search_result_header, this, true);
        icon = (SimpleDraweeView) findViewById(R.id.icon);
        userName = (TextView) findViewById(R.id.user_name);
        videoNum = (TextView) findViewById(R.id.video_num);
        fansCount = (TextView) findViewById(R.id.fans_count);
        sortText = (TextView) findViewById(R.id.sortText);
        sinaVerifiedIcon = (ImageView) findViewById(R.id.icon_sina_v);
        arrow = (ImageView) findViewById(R.id.arrow);
        sortButton = findViewById(R.id.sortType);
        userView = findViewById(R.id.userview);
        sortButton.setOnClickListener(this);
        userView.setOnClickListener(this);
        RippleEffect.attach(userView);
        RippleEffect.attach(sortButton);
    }

    public void setUserInfoShow(boolean isShow) {
        if (isShow) {
            userView.setVisibility(VISIBLE);
        } else {
            userView.setVisibility(GONE);
        }

    }

    /**
     * user must not be null because it is read at once. keyword is kept only for the click report
     * in onClick.
     */
    public void bindUser(SearchUser user, String keyword) {
        this.user = user;
        this.keyword = keyword;
        ImageLoader.displayImage(icon, user.getIcon());
        userName.setText(user.getNickname());
        videoNum.setText(getContext().getString(R.string.search_user_video, StringUtils.getNumberFormat(user.getVideoCount())));
        fansCount.setText(getContext().getString(R.string.search_user_fans, StringUtils.getNumberFormat(user.getFansCount())));
        VerifiedBadgeUtils.setVerifiedIcon(sinaVerifiedIcon, user.getTalent_v(), false);
    }

    /**
     * The listener may be null; every call site checks before using it.
     */
    public void setmTypeSelect(OnSortSelectedListener sortListener) {
        this.sortListener = sortListener;
    }

    /**
     * onSortTypeSelected receives the codes 1, 3 or 2 sent from onClick. onSortMenuToggle gets
     * true when the popup opens and false when it closes.
     */
    public interface OnSortSelectedListener {
        public void onSortTypeSelected(int sortType);

        public void onSortMenuToggle(boolean isOpen);
    }

    /**
     * Sets the label back to the first option without telling the listener.
     */
    public void resetSortText() {
        sortText.setText(context.getString(R.string.search_sort_type1));
    }

    private void expandArrow() {
        // Always rotates from 0 to 180 degrees in 500 ms, and collapseArrow runs the reverse, so
        // the two must alternate to look right.
        ObjectAnimator animator = ObjectAnimator.ofFloat(arrow, "rotation", 0f, 180f).setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    private void collapseArrow() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(arrow, "rotation", 180f, 0f).setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    @Override
    public void onClick(View v) {
        // The popup's three options also use this listener, so they share the same debounce as the
        // header.
        if (!isFastClick()) {
            switch (v.getId()) {
                case R.id.sortType:
                    showSortMenu();
                    expandArrow();
                    break;
                case R.id.sort_type1:
                    sortPopup.dismiss();
                    sortText.setText(context.getString(R.string.search_sort_type1));
                    if (sortListener != null) {
                        sortListener.onSortTypeSelected(1);
                    }
                    break;
                case R.id.sort_type2:
                    sortPopup.dismiss();
                    sortText.setText(context.getString(R.string.search_sort_type2));
                    if (sortListener != null) {
                        // The codes do not follow the item order: sort_type2 sends 3 and
                        // sort_type3 sends 2.
                        sortListener.onSortTypeSelected(3);
                    }
                    break;
                case R.id.sort_type3:
                    sortPopup.dismiss();
                    sortText.setText(context.getString(R.string.search_sort_type3));
                    if (sortListener != null) {
                        sortListener.onSortTypeSelected(2);
                    }
                    break;
                case R.id.userview:
                    // Acts only when a user is bound and has a non-empty suid. The keyboard is
                    // hidden only if the context is an Activity, and the click is reported with
                    // the tag "2".
                    if (user != null && StringUtils.isNotEmpty(user.getSuid())) {
                        Intent intent = new Intent(context, MyPage.class);
                        intent.putExtra("suid", user.getSuid());
                        intent.putExtra("nick", user.getNickname());
                        context.startActivity(intent);
                        if (context instanceof Activity) {
                            DeviceUtils.hideSoftInput((Activity) context);
                        }
                        ActionTracker.getInstance().reportUserClick(user.getSuid(), keyword, "2");
                    }
                    break;
            }
        }
    }

    private void showSortMenu() {
        // The popup and its listeners are built on the first call only, and later calls just show
        // it again.
        if (sortPopup == null) {
            View contentView = LayoutInflater.from(context).inflate(
                    R.layout.search_view_sort, null);
            sortPopup = new SortPopupWindow(contentView,
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            View type1 = contentView.findViewById(R.id.sort_type1);
            View type2 = contentView.findViewById(R.id.sort_type2);
            View type3 = contentView.findViewById(R.id.sort_type3);
            type1.setOnClickListener(this);
            type2.setOnClickListener(this);
            type3.setOnClickListener(this);
            RippleEffect.attach(type1);
            RippleEffect.attach(type2);
            RippleEffect.attach(type3);
            // The offset is minus the content's natural height. For example, content measuring 300
            // px gives -300, so the show animation slides from 300 px above into place, and the
            // hide animation slides back up.
            popupOffset = -measureHeight(contentView);
            sortPopup.setFocusable(true);
            sortPopup.setTouchable(true);
            sortPopup.setOutsideTouchable(true);
            sortPopup.setBackgroundDrawable(new BitmapDrawable(getResources(),
                    (Bitmap) null));
            sortPopup.setSortPopupCallback(new SortPopupWindow.SortPopupCallback() {
                @Override
                public boolean canDismiss() {
                    // Closing is refused within 500 ms of the last stamp. For example, if the
                    // popup opens at t=1000, a tap at 1300 gives 300 < 500 and the popup stays
                    // open. A tap at 1600 is allowed and becomes the new stamp.
                    long cur = Calendar.getInstance().getTimeInMillis();
                    if (cur - lastSortClickTime < 500) {// 快速点击取消显示
                        return false;
                    }
                    lastSortClickTime = cur;
                    return true;
                }

                @Override
                public void onDismiss() {
                    // When the popup closes, it plays the hide animation, turns the arrow back and
                    // tells the listener the menu is closed.
                    sortPopup.getContentView().startAnimation(createHideAnimation(context, popupOffset));
                    collapseArrow();
                    if (sortListener != null) {
                        sortListener.onSortMenuToggle(false);
                    }
                }
            });
        }
        sortPopup.showAsDropDown(sortButton);
        sortPopup.getContentView().startAnimation(createShowAnimation(context, popupOffset));
        if (sortListener != null) {
            sortListener.onSortMenuToggle(true);
        }
        // Stamping the show time makes canDismiss ignore a tap that comes right after opening.
        lastSortClickTime = Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Returns false and records the time only when more than 500 ms have passed since the last
     * accepted click. Rejected taps leave the time unchanged. For example, if a click is accepted
     * at 1000, a tap at 1400 is dropped and a tap at 1600 is accepted.
     */
    private boolean isFastClick() {
        long cur = Calendar.getInstance().getTimeInMillis();
        if (cur - lastClickTime > 500) {// 快速点击取消显示
            lastClickTime = cur;
            return false;
        }
        return true;
    }

    /**
     * Set once in showSortMenu and reused by both animations after that.
     */
    int popupOffset = 0;

    public static Animation createShowAnimation(final Context context,
                                                final int height) {
        final AnimationSet animationSet = new AnimationSet(context, null);
        // fillAfter keeps the view at the animation's end state. height is the starting Y offset,
        // and the view ends at 0 while fading from 0 to 1 over 500 ms.
        animationSet.setFillAfter(true);

        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, height, TranslateAnimation.ABSOLUTE, 0);
        translateAnimation.setDuration(500);
        animationSet.addAnimation(translateAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        animationSet.addAnimation(alphaAnimation);

        return animationSet;
    }

    public static Animation createHideAnimation(final Context context,
                                                final int height) {
        final AnimationSet animationSet = new AnimationSet(context, null);
        animationSet.setFillAfter(true);

        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, height);
        translateAnimation.setDuration(500);
        animationSet.addAnimation(translateAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(500);
        animationSet.addAnimation(alphaAnimation);

        return animationSet;
    }

    /**
     * The view is measured with UNSPECIFIED width and height, so it reports its natural size even
     * before it is attached to any parent.
     */
    public static int measureHeight(View view) {
        measureView(view);
        return view.getMeasuredHeight();
    }

    private static void measureView(View view) {
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
    }
}
