/*
 * Overlay for a live room that combines the host header, a coin-count button, a horizontal list of
 * audience avatars and a blurred cover with a loading animation. Updates arrive from callers,
 * PlayEventListener and EventBus, and are funnelled through one handler as message codes.
 * REFRESH_TIME ticks the elapsed-time status every second, REFRESH_USER redraws the audience list
 * and online count, and REFRESH_DIAMOND_NUM redraws the coins. Codes 17 and 18 from onEvent reveal
 * the cover or restore the host name. init registers with EventBus, and stopHandler must be called
 * at teardown to cancel pending messages and unregister.
 */
package tv.garvoza.play.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yizhibo.custom.BitmapLoader;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.garvoza.base.bean.event.FollowEventBean;
import tv.garvoza.base.callback.BitmapLoadCallback;
import tv.garvoza.base.recycler.DividerDecoration;
import tv.garvoza.base.recycler.LinearLayoutManager;
import tv.garvoza.base.recycler.OnItemClickListener;
import tv.garvoza.base.util.AnimUtil;
import tv.garvoza.base.util.ImageUtil;
import tv.garvoza.base.view.ToastUtil;
import tv.garvoza.play.R;
import tv.garvoza.play.adapter.UserAdapter;
import tv.garvoza.play.bean.UserBean;
import tv.garvoza.play.bean.WalletInnerVoBean;
import tv.garvoza.play.listener.PlayEventListener;
import tv.garvoza.play.listener.UserInfoListener;
import tv.garvoza.play.net.pay.GetWalletInnerRequest;
import tv.garvoza.play.reflex.analytics.EventReporter;
import tv.garvoza.play.util.NetworkUtils;
import tv.garvoza.play.util.TimeUtil;

public class PlayInfoView extends RelativeLayout implements PlayEventListener {
    private ImageView coverIV;
    private InfoHeader infoHeader;
    private Button diamondBtn;

    /**
     * These values differ from 17 and 18, the player codes that onEvent forwards unchanged into
     * the same handler.
     */
    private static final int REFRESH_TIME = 33;
    private static final int REFRESH_USER = 34;
    private static final int REFRESH_DIAMOND_NUM = 35;

    private RecyclerView userListView;
    /**
     * Written by both setOnline overloads and by onUserInRoom. REFRESH_USER shows it only when it
     * is above zero.
     */
    private long onLineNum;
    /**
     * Passed to TimeUtil.formatDuration on each tick; setStartTime never moves it backwards.
     */
    private long startTime;
    private UserAdapter userAdapter;
    private UserInfoListener userInfoListener;
    /**
     * Coin total. setDiamond only raises it, while setGoin replaces it with the server value.
     */
    private long diamondNum;

    private SimpleDraweeView anim_loading;
    private RelativeLayout parentLayout;
    private Drawable drawable_2;
    private String name;

    public PlayInfoView(Context context) {
        super(context);
        init(context);
    }

    public PlayInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setKeepScreenOn(true);
        // Paired with unregister in stopHandler; until then the bus holds a reference to this
        // view.
        EventBus.getDefault().register(this);
        LayoutInflater.from(context).inflate(R.layout.view_play_info, this);
        parentLayout=findViewById(R.id.parent_layout);
        coverIV = findViewById(R.id.cover_iv);
        anim_loading = findViewById(R.id.anim_loading);
        infoHeader = findViewById(R.id.info_header_view);
        diamondBtn = findViewById(R.id.guardian_list);
        userListView = findViewById(R.id.user_list_view);

        drawable_2 = getContext().getResources().getDrawable(R.drawable.icon_arrow_right);
        // setCompoundDrawables, used for REFRESH_DIAMOND_NUM, draws a drawable only if its bounds
        // are set, so the bounds are fixed here once.
        if (drawable_2!=null) {
            drawable_2.setBounds(0, 0, drawable_2.getMinimumWidth(), drawable_2.getMinimumHeight());
        }

        userAdapter = new UserAdapter();
        userListView.setAdapter(userAdapter);
        userListView.addItemDecoration(new DividerDecoration(context, R.drawable.shape_divider_user));
        // 0: horizontal
        userListView.setLayoutManager(new LinearLayoutManager(context, 0, false));
        userAdapter.setOnItemClickListener(userListView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicks are still reported to analytics when no listener is set or the position
                // is invalid.
                if (userInfoListener != null && position != RecyclerView.NO_POSITION) {
                    userInfoListener.onGetUserInfo(userAdapter.getUserAt(position));
                }
                EventReporter.report(context,"LiveUseAvatarClick","LiveUseAvatarClick");//头像点击事件上报
                EventReporter.report(context,"publish_rank","publish_rank");//头像点击事件上报
            }
        });
    }

    @Override
    public void onEvent(final int what) {
        // Any code is forwarded as is, so callers may trigger 17, 18 or the REFRESH codes through
        // this path.
        handler.sendEmptyMessage(what);
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_TIME:
                    infoHeader.setStatusInfo(String.format(Locale.CHINA, "%s", TimeUtil.formatDuration(startTime)));
                    // Each REFRESH_TIME message reposts itself, so a chain runs once per second
                    // until stopHandler. Every setStartTime call that passes its check starts
                    // another chain.
                    handler.sendEmptyMessageDelayed(REFRESH_TIME, 1000);
                    break;
                case REFRESH_USER:
                    userAdapter.notifyDataSetChanged();
                    if (onLineNum > 0) {
                        // A count of 0 leaves the previous header text unchanged.
                        infoHeader.setOnline((int) onLineNum);
                    }
                    break;
                case REFRESH_DIAMOND_NUM:
                    diamondBtn.setText(getSpannableMessage(diamondNum));
                    diamondBtn.setCompoundDrawables(null,null,drawable_2,null);
                    break;
                case 17:
                    // Code 17 fades the cover in over 30 ms, takes the loading animation out of
                    // the layout, and puts the host name back over the timer text. The next
                    // REFRESH_TIME tick overwrites that name again.
                    AnimUtil.animateVisibility(coverIV,true,30);
                    parentLayout.removeViewInLayout(anim_loading);
                    infoHeader.setStatusInfo(name);
                    break;
                case 18:
                    infoHeader.setStatusInfo(name);
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    public void setInfo(final long memberId, final String name, final String avatar, final boolean isCertification, int celebrity_icon) {
        // Kept so that codes 17 and 18 can restore the name later.
        this.name = name;
        infoHeader.setMemberId(memberId);
        infoHeader.setAvatar(avatar, isCertification);
        infoHeader.setStatusInfo(name);
        infoHeader.setCelebrityVip(celebrity_icon);
    }
    public void setDirectType(int type){
        infoHeader.setDirectType(type);
    }

    public void setGoin(final long memberId) {
        new GetWalletInnerRequest() {
            @Override
            public void onFinish(WalletInnerVoBean goinBean, boolean isSucceed) {
                // A null bean is ignored. When the result is not 1, the button shows 0 and a
                // toast, but diamondNum keeps its old value.
                if (goinBean != null) {
                    if (goinBean.getResult() == 1) {
                        diamondNum = goinBean.getGiftgetgoldcoin();
                        diamondBtn.setText(getSpannableMessage(diamondNum));
                    } else {
                        diamondBtn.setText(getSpannableMessage(0));
                        ToastUtil.show(getContext(), goinBean.getMsg());
                    }
                }
            }
        }.start(memberId, NetworkUtils.getIpAddress(getContext()));
    }

    public void setMaxOnline(long maxOnline) {
        infoHeader.setMaxOnline(maxOnline);
    }

    public void setDiamond(long diamond) {
        // Only values that are both positive and at least the current total are taken. With 100
        // stored, 80 is ignored and 150 is stored and redrawn. Because the field starts at 0, the
        // first positive value is always accepted.
        if (diamond >= diamondNum) {
            if (diamond <= 0) return;
            diamondNum = diamond;
            handler.sendEmptyMessage(REFRESH_DIAMOND_NUM);
        }
    }

    public long getDiamondNum() {
        return diamondNum;
    }

    public void setOnline(int online) {
        onLineNum = (long) online;
        infoHeader.setOnline(online);
    }

    public long getOnLineNum(){
        return onLineNum;
    }

    public void setOnline(final int maxOnlineNum, final int onliner) {
        onLineNum = (long) onliner;
        infoHeader.setOnline(maxOnlineNum, onliner);
    }

    public void setCover(String coverUrl) {
        // The loading animation starts before the cover is fetched. A failed fetch leaves the
        // animation running.
        setLoadingAnim();
        new BitmapLoader().loadBitmap(getContext().getApplicationContext(), coverUrl, null, new BitmapLoadCallback() {
            @Override
            public void onFailure() {

            }
            @Override
            public void onSuccess(final Bitmap bitmap) {
                ImageUtil.blurBitMap(bitmap, 10);
                // The bitmap is set only if the cover is visible at callback time, and it is
                // posted to the handler so setImageBitmap runs on the handler's thread.
                if (coverIV.getVisibility() == View.VISIBLE) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            coverIV.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }
    private void setLoadingAnim(){
        // Passing the old controller lets Fresco reuse it, and autoplay starts the animated asset
        // as soon as it loads.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().
                setAutoPlayAnimations(true).
                setOldController(anim_loading.getController()).
                setUri(Uri.parse("asset:///anim_ad_play.webp")).
                build();
        anim_loading.setController(controller);
    }

    /**
     * true shows the three views and false hides them, each with a 200 ms animation.
     */
    public void hideInfo(final boolean isShow) {
        AnimUtil.animateVisibility(infoHeader, isShow, 200);
        AnimUtil.animateVisibility(diamondBtn, isShow, 200);
        AnimUtil.animateVisibility(userListView, isShow, 200);
    }

    public void setTagMsg(String tag) {
        infoHeader.setTagMsg(tag);
    }

    public void setStartTime(long startTime) {
        // An earlier timestamp is ignored. An equal one is accepted and starts another tick chain.
        if (startTime >= this.startTime) {
            this.startTime = startTime;
            handler.sendEmptyMessage(REFRESH_TIME);
        }
    }

    public void setUserInfoListener(UserInfoListener l) {
        userInfoListener = l;
    }

    public void stopHandler() {
        // Removes every pending message, including the self-rescheduling REFRESH_TIME chain.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    public boolean onUserOutRoom(UserBean userBean) {
        // The adapter gets status 2 for a departure and 1 for an arrival.
        userAdapter.changeUserBean(userBean, userBean.getMemberid(), 2);
        handler.sendEmptyMessage(REFRESH_USER);
        return false;
    }

    public boolean onUserInRoom(UserBean userBean, boolean isPresenterSelf) {
        // The online count is taken from the arriving user's bean and shown on the next
        // REFRESH_USER.
        onLineNum = userBean.getOnline();
        userAdapter.changeUserBean(userBean, userBean.getMemberid(), 1);
        handler.sendEmptyMessage(REFRESH_USER);
        return true;
    }

    public void setIconForHorizontalScreen() {
        infoHeader.setBackgroundForHorizontalScreen();
        diamondBtn.setBackgroundResource(R.drawable.shape_bg_msg_for_white);
    }

    public UserBean getUserByID(long memberId) {
        // Linear scan of the adapter's list that returns the first bean with the id, or null when
        // none matches.
        List<UserBean> userBeans = userAdapter.getList();
        UserBean userBean = null;
        for (UserBean bean : userBeans) {
            if (bean.getMemberid() == memberId) {
                userBean = bean;
                break;
            }
        }
        return userBean;
    }

    public void showFollowBtn(boolean isShow) {
        infoHeader.showFollowBtn(isShow);
    }

    public void setUserInfoClick(OnClickListener listener) {
        infoHeader.setOnClickListener(listener);
    }

    private SpannableString getSpannableMessage(long num) {
        SpannableString spannableString = null;
        try {
            // For 1200 this gives "金币: 1200", and the span colours the first three characters,
            // "金币:". Any exception yields null.
            spannableString = new SpannableString(String.format(Locale.CHINA, "金币: %d", num));
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFB72E")), 0, 3, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            spannableString = null;
        }
        return spannableString;
    }

    /**
     * 关注状态事件变更刷新
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventForFollow(FollowEventBean bean) {
        // In BACKGROUND mode this runs on the posting thread when that is not the main thread, and
        // otherwise on EventBus's background thread. The item is changed in place without
        // notifying the adapter, so the change appears on the next list redraw.
        if (bean != null) {
            List<UserBean> userBeanList = userAdapter.getList();
            Iterator<UserBean> iterator = userBeanList.iterator();
            // Only the user the event names is updated.
            while (iterator.hasNext()) {
                UserBean userBean = iterator.next();
                if (userBean.getMemberid() == bean.getMember()) {
                    userBean.setIsfocus(bean.getFocus());
                    break;
                }
            }
        }
    }
}
