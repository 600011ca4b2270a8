/*
 * Queues gift and user-entry events and shows their animations one at a time as children of this
 * layout. addGift and addUser append to the queues and post a message, and the handler then calls
 * addAnim, which does nothing while a child is still showing. When a child finishes,
 * onAnimationEnd removes it and calls addAnim again. Queued items therefore drain in order, with
 * user entries ahead of gifts. Gifts with a WebP directory use AnimFrameView and others use
 * AnimPopView; animListener hears start and finish only for frame and entry animations. release
 * blocks new additions for good.
 */
package tv.garvoza.play.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tv.garvoza.base.util.DensityUtil;
import tv.garvoza.play.bean.IMGiftBean;
import tv.garvoza.play.bean.UserBean;
import tv.garvoza.play.listener.AnimGiftListener;
import tv.garvoza.play.listener.OnAnimFinishListener;
import tv.garvoza.play.listener.UserInfoListener;

public class AnimPopContainer extends RelativeLayout implements OnAnimFinishListener {
    /**
     * Pending gifts, oldest first.
     */
    private List<IMGiftBean> list = new ArrayList<>();
    /**
     * Pending user entries; addAnim always takes these before any pending gift.
     */
    private List<UserBean> userBeanList = new ArrayList<>(0);
    /**
     * Maps a member id to the time, in ms, of that member's last queued entry; it filters repeat
     * entries.
     */
    private Map<Long, Long> hasShow = new HashMap<>();
    /**
     * release sets this to false and nothing sets it back, so a released container ignores all
     * later adds.
     */
    private boolean canAdd = true;
    private AnimGiftListener animListener;
    private UserInfoListener userInfoListener;
    /**
     * Every message, whatever its code, just tries to start the next animation.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            addAnim();
            return true;
        }
    });

    public AnimPopContainer(Context context) {
        super(context);
        init(context);
    }

    public AnimPopContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnimPopContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setClipChildren(false);
        setClipToPadding(false);
    }

    public void release() {
        // Blocks adds first, then clears the gift queue, removes the child on screen and drops
        // queued start messages.
        canAdd = false;
        if (list != null) list.clear();
        removeAllViews();
        handler.removeCallbacksAndMessages(null);
    }

    public void setAnimListener(AnimGiftListener listener) {
        this.animListener = listener;
    }

    /**
     * Synchronized with addUser, addAnim and onAnimationEnd, so the queues are not changed while
     * addAnim reads them.
     */
    public synchronized void addGift(IMGiftBean giftBean) {
        if (canAdd) {
            list.add(giftBean);
            handler.sendEmptyMessage(0);
        }
    }

    public synchronized void addUser(UserBean userBean) {
        if (canAdd) {
            // Only users at level 50 or above, or with the type name 明星, get an entry animation.
            if (userBean.getLevel() >= 50 || "明星".equals(userBean.getYtypename())) {
                // A member never seen before reads as time 0, so their first entry always passes
                // the check below.
                Long exitTime = hasShow.get(userBean.getMemberid());
                if (exitTime == null) {
                    exitTime = 0L;
                }
                long nowTime = System.currentTimeMillis();
                // 300000 ms is five minutes. A member entering at t and again at t+240 s is
                // skipped, and the skipped entry does not reset the stored time.
                if (nowTime - exitTime >= 300000) {
                    userBeanList.add(userBean);
                    hasShow.put(userBean.getMemberid(), nowTime);
                    handler.sendEmptyMessage(0);
                }
            }
        }
    }

    public void setUserInfoListener(UserInfoListener userInfoListener) {
        this.userInfoListener = userInfoListener;
    }

    private synchronized void addAnim() {
        // One animation at a time: extra messages from repeated adds return here, and the queue is
        // picked up again from onAnimationEnd.
        if (getChildCount() > 0) {
            return;
        }
        if (userBeanList.size() > 0) {//先进房后送礼
            UserBean userBean = userBeanList.get(0);
            userBeanList.remove(0);
            userEnterAnim(userBean);
        } else if (list.size() >= 1) {
            IMGiftBean bean = list.get(0);
            list.remove(0);
            // A non-empty webpurl sends the gift to the full-screen AnimFrameView; otherwise the
            // pop view is used.
            if (!TextUtils.isEmpty(bean.getGiftBean().getWebpurl())) {
                addFrameAnim(bean);
            } else {
                addPopAnim(bean);
            }
        }
    }

    @Override
    public synchronized void onAnimationEnd(View view) {
        // Removing the finished view first brings getChildCount() back to zero, so addAnim can
        // start the next queued item.
        removeView(view);
        addAnim();
    }

    private String getGiftTag(IMGiftBean bean) {
        // Joins the member id and gift id digits, e.g. member 12 and gift 7 give "127".
        return String.format(Locale.CHINA, "%d%d", bean.getMemberid(), bean.getGiftid());
    }

    private void userEnterAnim(UserBean userBean) {
        addEnterAnim(userBean);
    }

    private void addPopAnim(IMGiftBean giftResourceBean) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, which turns the centring rule on.
        params.addRule(CENTER_IN_PARENT, -1);
        params.topMargin = DensityUtil.dip2px(getContext(), 150);
        AnimPopView animPopView = new AnimPopView(getContext());
        animPopView.setTag(getGiftTag(giftResourceBean));
        animPopView.setInfo(giftResourceBean);
        // The container itself is the finish listener here, so pop gifts never reach
        // animListener.onFinish, unlike frame and entry views.
        animPopView.setOnAnimationFinishListener(this);
        animPopView.setUserInfoListener(userInfoListener);
        animPopView.setAlpha(0);
        addView(animPopView, params);
        animPopView.startEnterAnimation();
    }

    private void addFrameAnim(IMGiftBean giftResourceBean) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        AnimFrameView frameView = new AnimFrameView(getContext());
        frameView.setTag(getGiftTag(giftResourceBean));
        frameView.setInfo(giftResourceBean);
        // Wraps the container's own handling, so animListener hears onFinish before the next
        // queued item starts.
        frameView.setOnAnimationFinishListener(new OnAnimFinishListener() {
            @Override
            public void onAnimationEnd(View view) {
                if (animListener != null) animListener.onFinish();
                AnimPopContainer.this.onAnimationEnd(view);
            }
        });
        frameView.setUserInfoListener(userInfoListener);
        addView(frameView, params);
        // onStart fires after the view is added but before its animation begins.
        if (animListener != null) animListener.onStart();
        frameView.startEnterAnimation();
    }

    private void addEnterAnim(UserBean userBean) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        AnimEnterRoomView enterRoomView = new AnimEnterRoomView(getContext());
        // Same wrapping as for frame gifts: onFinish first, then removal and the next item.
        enterRoomView.setOnAnimFinishListener(new OnAnimFinishListener() {
            @Override
            public void onAnimationEnd(View view) {
                if (animListener != null) animListener.onFinish();
                AnimPopContainer.this.onAnimationEnd(view);
            }
        });
        addView(enterRoomView, params);
        if (animListener != null) animListener.onStart();
        enterRoomView.startEnterAnim(userBean);
    }

}
