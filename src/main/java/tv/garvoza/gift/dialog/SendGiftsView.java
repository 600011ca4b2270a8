/*
 * Shows a gift-sending panel: a paged grid of gifts loaded for a room, the viewer's gold-coin
 * balance, a send button and a button for repeated sends. A grid adapter selecting a gift posts a
 * message to this view's handler, which marks the gift checked and enables sending. Each send
 * first deducts coins from the static WalletBean.localWallet balance, then calls the server; a
 * failed call adds the coins back. That balance is also overwritten by the wallet request, by
 * setGoldCoin and by EventBus wallet events, and it is redrawn each time the panel becomes
 * visible.
 */
package tv.garvoza.gift.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.garvoza.base.bean.LiveBean;
import tv.garvoza.base.bean.MemberBean;
import tv.garvoza.base.bean.WalletBean;
import tv.garvoza.base.bean.event.EventBusWalletBean;
import tv.garvoza.base.callback.VisibilityListener;
import tv.garvoza.base.util.DensityUtil;
import tv.garvoza.base.view.ToastUtil;
import tv.garvoza.gift.net.GiftSendRequest;
import tv.garvoza.gift.net.WalletRequest;
import tv.garvoza.play.R;
import tv.garvoza.play.bean.GiftBean;
import tv.garvoza.play.bean.IMGiftBean;
import tv.garvoza.play.db.GiftDao;
import tv.garvoza.play.net.GetCanSendListRequest;
import tv.garvoza.play.net.pay.SendRedRequest;
import tv.garvoza.play.reflex.analytics.EventReporter;
import tv.garvoza.play.util.NetworkUtils;
import tv.garvoza.play.view.GiftDoubleHitProgressBar;
import tv.garvoza.play.view.PlayInfoView;
import tv.garvoza.play.view.SendTicketDialog;
import tv.garvoza.play.view.pay.ContinuousGiftsButton;
import com.yixia.gift.adapter.GiftGridAdapter;
import com.yizhibo.custom.LiveActionHelper;

/**
 * The constructor must get an Activity as its Context, because init casts it. Without a LiveBean,
 * the panel shows the balance but has no gifts to send.
 */
public class SendGiftsView extends RelativeLayout implements View.OnClickListener {

    /**
     * The int argument is the total coin cost of the send, the gift's unit price times the amount.
     */
    public static interface OnSendGiftListener {
        void onSendGift(int i, IMGiftBean iMGiftBean);
    }

    /**
     * Each page is an inflated grid view kept in pageViews. instantiateItem returns that same
     * view, so isViewFromObject can compare by identity.
     */
    private class GiftPagerAdapter extends PagerAdapter {
        private GiftPagerAdapter() {
        }

        public int getCount() {
            return SendGiftsView.this.pageViews.size();
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Removes the view from the giftViewPager field rather than from the container argument,
         * which is the same pager in this class.
         */
        public void destroyItem(ViewGroup container, int position, Object object) {
            SendGiftsView.this.giftViewPager.removeView((View) object);
        }

        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(SendGiftsView.this.pageViews.get(position), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return SendGiftsView.this.pageViews.get(position);
        }
    }

    public SendGiftsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SendGiftsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The only constructor that sets liveBean; the attribute constructors leave it null, and
     * getData then loads no room gift list.
     */
    public SendGiftsView(Context context, LiveBean bean) {
        super(context);
        this.liveBean = bean;
        init(context);
    }

    /**
     * Created in initHandlerAndLayout and passed to every grid adapter. The message's what is a
     * gift index, and its obj is the selected GiftBean.
     */
    private Handler handler;
    /**
     * One adapter per page, kept so that a change of selection can refresh every page.
     */
    private List<GiftGridAdapter> gridAdapters = new ArrayList<>();
    private List<GiftBean> giftList = new ArrayList<>();
    private GiftDao giftDao;
    private Activity activity;
    private List<View> pageViews = new ArrayList<>();
    private List<ImageView> indicatorViews = new ArrayList<>();
    private ContinuousGiftsButton continuousGiftsButton;

    private LinearLayout pointLayout;
    private PlayInfoView playInfoView;
    private RelativeLayout giftBottomLay;
    private VisibilityListener visibilityListener;

    private LiveBean liveBean;

    /**
     * findViews must run before setDialogData and bindListeners, since both use the view fields it
     * fills.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.activity_gifts, this);
        this.activity = (Activity) context;
        findViews();
        setDialogData();
        bindListeners();
    }

    private void findViews() {
        this.giftLay = (RelativeLayout) findViewById(R.id.gift_lay);
        this.giftViewPager = (ViewPager) findViewById(R.id.gift_viewpager);
        this.chargeLay = (LinearLayout) findViewById(R.id.charge_lay);
        this.giftBottomLay = (RelativeLayout) findViewById(R.id.gift_bottom_lay);
        this.goldCoinValue = (TextView) findViewById(R.id.goldCoin_value);
        this.sendGiftBtn = (Button) findViewById(R.id.send_gift_btn);
        this.doubleHitProgressBar = (GiftDoubleHitProgressBar) findViewById(R.id.double_hit_btn);
        this.goldCoinNotEnoughLay = (RelativeLayout) findViewById(R.id.gold_coin_not_enough_lay);
        this.cancelChargeBtn = (Button) findViewById(R.id.cancle_charge_btn);
        this.dialogChargeBtn = (Button) findViewById(R.id.dialog_charge_btn);
        this.pointLayout = (LinearLayout) findViewById(R.id.point_layout);
        this.continuousGiftsButton = (ContinuousGiftsButton) findViewById(R.id.btn_continuous_gift);
    }

    private void bindListeners() {
        this.giftLay.setOnClickListener(this);
        this.chargeLay.setOnClickListener(this);
        this.sendGiftBtn.setOnClickListener(this);
        this.giftBottomLay.setOnClickListener(this);
        this.goldCoinNotEnoughLay.setOnClickListener(this);
        this.cancelChargeBtn.setOnClickListener(this);
        this.dialogChargeBtn.setOnClickListener(this);
        this.giftViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // The continuous-send button takes the place of the send button while it is shown. Its
        // click result is the amount to deduct and send.
        continuousGiftsButton.setActionListener(new ContinuousGiftsButton.ActionListener() {

            @Override
            public void onShow() {
                SendGiftsView.this.sendGiftBtn.setVisibility(View.GONE);
            }

            @Override
            public void onHide() {
                SendGiftsView.this.sendGiftBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onClick(int result) {
                if (checkAndDeduct(result)) {
                    sendGift(result);
                }
            }
        });
    }

    public void setPlayInfoView(PlayInfoView playInfoView) {
        this.playInfoView = playInfoView;
    }

    /**
     * Builds the handler and the pager size, then starts both loads. init calls it, and calling it
     * again replaces the handler and reissues the requests.
     */
    public void setDialogData() {
        initHandlerAndLayout();
        getData();
    }

    public void setVisibilityChangedListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    private RelativeLayout giftLay;
    private ViewPager giftViewPager;
    private LinearLayout chargeLay;
    private TextView goldCoinValue;
    private GiftDoubleHitProgressBar doubleHitProgressBar;
    private RelativeLayout goldCoinNotEnoughLay;
    private Button cancelChargeBtn;
    private Button dialogChargeBtn;
    private Button sendGiftBtn;
    private GiftBean selectedGift;

    private void initHandlerAndLayout() {
        // The index is applied even when obj is null, which only moves the checked mark. A
        // non-null obj also selects that gift, hides the continuous-send button and makes the send
        // button clickable.
        this.handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                int position = msg.what;
                SendGiftsView.this.setGiftCheckedStatus(position);
                if (msg.obj != null) {
                    SendGiftsView.this.selectedGift = (GiftBean) msg.obj;

                    continuousGiftsButton.hide();
                    sendGiftBtn.setClickable(true);
                    sendGiftBtn.setBackgroundResource(R.drawable.shape_bg_send_gift);
                }
                return true;
            }
        });

        this.giftDao = GiftDao.getInstance(activity.getApplicationContext());
        // The send button starts disabled and stays disabled until the handler receives the first
        // message carrying a gift.
        this.doubleHitProgressBar.setMaxProgress(100);
        this.sendGiftBtn.setBackgroundResource(R.drawable.shape_bg_send_gift_unclickable);
        this.sendGiftBtn.setClickable(false);

        // The pager is sized to the full screen width and a fixed height of 200 dp, converted to
        // pixels.
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        vlp.height = DensityUtil.dip2px(activity, 200f);
        vlp.width = screenWidth;
        this.giftViewPager.setLayoutParams(vlp);
    }

    private void getData() {
        // Shows the cached balance at once; the wallet request overwrites it only on success, and
        // a failure leaves the cached value on screen.
        showGoldCoin(WalletBean.localWallet);

        // 获取userwallet http接口
        new WalletRequest() {
            @Override
            public void onFinish(final WalletBean walletBean, boolean success) {
                if (success) {
                    WalletBean.localWallet = walletBean.getGoldcoin();
                    showGoldCoin(WalletBean.localWallet);
                }
            }
        }.start(MemberBean.getInstance().getMemberid(), NetworkUtils.getIpAddress(this.activity));

        // Made from a layout there is no room, so no room gift list to load.
        if (this.liveBean == null) {
            return;
        }
        new GetCanSendListRequest(getContext().getApplicationContext()) {

            @Override
            public void onFinish(final boolean success, final String message, final List<GiftBean> giftBeans) {
                // The result replaces the whole list and the pages are rebuilt from it, so loading
                // again does not add duplicate gifts.
                giftList.clear();
                giftList.addAll(giftBeans);
                populatePages();
            }
        }.start(this.liveBean.getScid());
    }

    public boolean hasGifts() {
        return giftList != null && giftList.size() > 0;
    }

    /**
     * Splits the gift list into pages of eight by rounding up. For example, 17 gifts give (17 + 7)
     * / 8 = 3 pages, and 0 gifts give 0 pages and no indicators.
     */
    private void populatePages() {
        int count = 8;
        int totalCount = this.giftList.size();
        int pageCount = (totalCount + count - 1) / count;
        gridAdapters.clear();
        pageViews.clear();
        LayoutInflater layoutInflater = LayoutInflater.from(activity);

        for (int i = 0; i < pageCount; i++) {
            // Every adapter receives the full gift list together with its page index i and the
            // shared handler.
            View view = layoutInflater.inflate(R.layout.gift_gridview, null);
            GridView gridView = (GridView) view.findViewById(R.id.gift_gridview_view);
            GiftGridAdapter gridAdapter = new GiftGridAdapter(activity, i, handler);
            gridView.setAdapter(gridAdapter);
            gridAdapter.setGiftList(this.giftList);
            gridAdapter.notifyDataSetChanged();
            gridAdapters.add(gridAdapter);
            pageViews.add(view);
        }

        // A new pager adapter is set on each rebuild, so the pager reads the page count from the
        // cleared and refilled pageViews.
        GiftPagerAdapter adapter = new GiftPagerAdapter();
        this.giftViewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        //初始化指示器【point_layout 存放图标的LinearLayout】
        indicatorViews.clear();
        pointLayout.removeAllViews();
        //给linearLayout添加子view
        for (int i = 0; i < pageViews.size(); i++) {
            // The size of 15 and the margins of 17 are raw pixels, not dp.
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(15, 15);
            ll.setMargins(17, 0, 17, 0);
            ImageView icon = new ImageView(getContext());
            icon.setLayoutParams(ll);
            indicatorViews.add(icon);
            pointLayout.addView(icon);
        }

        // updateIndicator checks the list size, so with no pages this call changes nothing.
        updateIndicator(0);
    }

    /**
     * Resets every dot to the plain shape and then focuses the current one. A position past the
     * last dot leaves all of them plain.
     */
    private void updateIndicator(int currentPosition) {
        for (int i = 0; i < indicatorViews.size(); i++) {
            indicatorViews.get(i).setImageResource(R.drawable.shape_page_indicator);
        }
        if (indicatorViews.size() > currentPosition) {
            indicatorViews.get(currentPosition).setImageResource(R.drawable.shape_page_indicator_focused);
        }
    }

    private OnSendGiftListener sendGiftListener;

    public void setOnSendGiftListener(OnSendGiftListener sendGiftListener) {
        this.sendGiftListener = sendGiftListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.charge_lay) {
            openCharge();
            EventReporter.report(getContext(), "audience_recharge", "audience_recharge");
        } else if (id == R.id.send_gift_btn) {
            // The plain send button always sends a single unit of the selected gift.
            if (checkAndDeduct(1)) {
                sendGift(1);
            }
            // The event is reported on every tap, whether or not the deduction succeeded.
            EventReporter.report(getContext(), "audience_giftsend", "audience_giftsend");
        } else if (id == R.id.gold_coin_not_enough_lay || id == R.id.cancle_charge_btn) {
            goldCoinNotEnoughLay.setVisibility(View.GONE);
        } else if (id == R.id.dialog_charge_btn) {
            goldCoinNotEnoughLay.setVisibility(View.GONE);
            openCharge();
        } else if (id == R.id.gift_lay) {
            //关闭礼物盒子
            setVisibility(GONE);
        } else if (id == R.id.gift_bottom_lay) {
            // 防止父页面被点击

        }
    }

    /**
     * Hiding the panel in any way dismisses the continuous-send button without animation. Showing
     * it redraws the balance from localWallet. The listener is told before the superclass applies
     * the change.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility != VISIBLE) {
            continuousGiftsButton.hideForNoAnim();
        } else {
            showGoldCoin(WalletBean.localWallet);
        }
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(visibility);
        }
        super.setVisibility(visibility);
    }

    /**
     * Starts the recharge flow and closes the panel.
     */
    public void openCharge() {
        new LiveActionHelper().startRecharge(this.getContext());
        setVisibility(GONE);
    }

    /**
     * Returns true only when a gift is selected, the room checks pass, the balance covers the
     * price times amount, and liveBean is set. The coins are deducted before the request is made.
     * For example, a 10-coin gift sent 3 times takes 30 coins from 50 and leaves 20. With a
     * balance of 25, the not-enough layer is shown instead.
     */
    private boolean checkAndDeduct(int amount) {
        if (this.selectedGift != null) {
            // Gifts of type 3, and type 0 gifts with animation type 6, are refused with a dialog
            // unless the room status is 10.
            if ((selectedGift.getType() == 0 && selectedGift.getAnimationtype() == 6)
                    || selectedGift.getType() == 3) {
                if (this.liveBean.getStatus() != 10) {
                    showReplayDialog();
                    return false;
                }
            }
            if (WalletBean.localWallet >= this.selectedGift.getGoldcoin() * amount) {
                WalletBean.localWallet -= this.selectedGift.getGoldcoin() * amount;
                showGoldCoin(WalletBean.localWallet);
                if (this.liveBean != null) {

                    // Gifts whose isbursts is non-zero bring up the continuous-send button, so
                    // they can be sent again without reselecting them.
                    if (selectedGift.getIsbursts() == 0) {
                        continuousGiftsButton.hide();
                    } else {
                        continuousGiftsButton.show(selectedGift);
                    }
                    return true;
                }
            } else {
                this.goldCoinNotEnoughLay.setVisibility(View.VISIBLE);
            }
        }
        return false;
    }

    private void showReplayDialog() {
        new AlertDialog.Builder(activity, 3).setMessage("回放不支持发手气红包，求土豪去直播间发哦~").setCancelable(false).setPositiveButton("确认",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
    }

    /**
     * Must run only after checkAndDeduct returned true, since it assumes a selected gift and a
     * deduction already made. A type 3 gift opens a ticket dialog and makes no request here. A
     * gift with animation type 6 goes to sendRedPacket. Every other gift goes through
     * GiftSendRequest.
     */
    private void sendGift(final int amount) {
        // A gift with isfold equal to 1 closes the panel as soon as it is sent.
        if (selectedGift.getIsfold() == 1) {
            setVisibility(GONE);
        }
        if (selectedGift.getType() == 3) {
            setVisibility(GONE);
            // The ticket dialog gets the room and the play info view after it is shown.
            SendTicketDialog dialog = new SendTicketDialog(activity,
                    R.style.tips_dialog_trans, selectedGift.getGiftid());
            dialog.show();
            dialog.setData(liveBean, playInfoView);
        } else if (selectedGift.getAnimationtype() == 6) {
            sendRedPacket(this.selectedGift);
        } else {

            final GiftBean sentGift = this.selectedGift;
            new GiftSendRequest() {
                @Override
                public void onFinish(boolean success, String message, WalletBean walletBean) {
                    // These callbacks use the gift captured when the request was sent, so a
                    // different gift picked meanwhile does not change what is reported or refunded.
                    if (success) {
                        if (sendGiftListener != null) {
                            IMGiftBean giftBean = new IMGiftBean();
                            giftBean.setGiftid(sentGift.getGiftid());
                            giftBean.setAmount(amount);
                            giftBean.setGiftBean(GiftDao.getInstance(SendGiftsView.this.getContext()).getGiftByID(sentGift.getGiftid()));
                            giftBean.setGoldcoins(sentGift.getGoldcoin() *amount);
                            sendGiftListener.onSendGift(sentGift.getGoldcoin() * amount, giftBean);
                        }
                    } else {
                        ToastUtil.show(activity, message);
                        WalletBean.localWallet += sentGift.getGoldcoin() * amount;
                        showGoldCoin(WalletBean.localWallet);
                    }
                }
            }.start(this.liveBean.getMemberid(), MemberBean.getInstance().getMemberid(), selectedGift.getGiftid(), MemberBean
                .getInstance().getLastloginip(), this.liveBean.getScid(), amount);
        }
    }

    /**
     * The position indexes the whole gift list rather than one page. A position outside the list
     * clears every check. All adapters are then refreshed, because the previously checked gift may
     * be on another page.
     */
    private void setGiftCheckedStatus(int position) {
        for (int i = 0; i < giftList.size(); i++) {
            if (position == i) {
                giftList.get(i).setIsChecked(1);
            } else {
                giftList.get(i).setIsChecked(0);
            }
        }

        for (int i = 0; i < gridAdapters.size(); i++) {
            gridAdapters.get(i).notifyDataSetChanged();
        }
    }

    /**
     * Overwrites the balance in the static field, so other code reading localWallet sees the new
     * value as well.
     */
    public void setGoldCoin(long goldCoin) {
        WalletBean.localWallet = goldCoin;
        showGoldCoin(WalletBean.localWallet);
    }

    /**
     * Reports and refunds exactly one unit of the gift's coin price, whatever amount was deducted
     * before the call.
     */
    private void sendRedPacket(final GiftBean gift) {
        new SendRedRequest() {

            @Override
            public void onFinish(boolean success, String message, GiftBean giftBean) {
                if (success) {
                    if (sendGiftListener != null) {
                        IMGiftBean giftBean2 = new IMGiftBean();
                        giftBean2.setGiftid(gift.getGiftid());
                        giftBean2.setAmount(1);
                        giftBean2.setGiftBean(GiftDao.getInstance(SendGiftsView.this.getContext()).getGiftByID(gift.getGiftid()));
                        giftBean2.setGoldcoins(gift.getGoldcoin());
                        sendGiftListener.onSendGift(gift.getGoldcoin(), giftBean2);
                    }
                } else {
                    ToastUtil.show(activity, message);
                    WalletBean.localWallet += gift.getGoldcoin();
                    showGoldCoin(WalletBean.localWallet);
                }
            }
        }.start(gift.getGiftid() + "", MemberBean.getInstance().getMemberid() + "", this.liveBean.getScid(),
            "0");
    }

    /**
     * Wallet updates posted through EventBus arrive here on the main thread while this view is
     * attached to a window.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusWalletBean bean) {
        setGoldCoin(bean.getGoldcoin());
    }

    /**
     * Registering on attach and unregistering on detach limits wallet events to the time the view
     * is in a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Formats the balance as a decimal integer followed by the coin unit text, using Locale.CHINA.
     */
    private void showGoldCoin(long goldCoin) {
        this.goldCoinValue.setText(String.format(Locale.CHINA, "%d金币", goldCoin));
    }
}
