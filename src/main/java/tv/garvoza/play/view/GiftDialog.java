/*
 * Shows a red-packet dialog: the sender's details, an open button, and after opening the claimed
 * amount and a paged list of recipients. The themed constructor reads a DEBUG_MODE value from
 * application meta-data into mode, where 0 opens automatically and closes with a toast. onCreate
 * binds views and lists, so setBean must come after the dialog is shown. Clicking start sends an
 * open request; a successful response posts wallet and follow events through EventBus, runs the
 * opening animation, marks the bean open and fills the list. Page is shared by cutList and
 * setListAndView, and every dismiss ends in the abstract dismissLiseter callback.
 */
package tv.garvoza.play.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import tv.garvoza.base.bean.MemberBean;
import tv.garvoza.base.bean.event.EventBusWalletBean;
import tv.garvoza.base.bean.event.FollowEventBean;
import tv.garvoza.base.recycler.LinearLayoutManager;
import tv.garvoza.base.view.ToastUtil;
import tv.garvoza.play.R;
import tv.garvoza.play.adapter.LucklyAdapter;
import tv.garvoza.play.bean.IMGiftBean;
import tv.garvoza.play.bean.LucklyBean;
import tv.garvoza.play.bean.OpenRedBean;
import tv.garvoza.play.bean.RedGiftBean;
import tv.garvoza.play.net.OpenRedRequest;
import tv.garvoza.play.util.RedAnimController;

public abstract class GiftDialog extends Dialog implements View.OnClickListener {
    private RecyclerView listview;
    private Context context;
    private TextView tv_redinfo;//红包比例
    private TextView tv_balance;//红包金额
    private TextView tv_nameRed;//xxx的红包
    private TextView tv_cion;//xxx的红包
    private SimpleDraweeView iv_head;//头像
    private SimpleDraweeView iv_head02;//头像
    private RelativeLayout back;
    private RelativeLayout shang;
    private ImageView xia;
    private ImageView start;
    private ImageView iv_progress;//加载
    private TextView tv_nick;//昵称
    private TextView tv_hint;//提示文字
    private TextView tv_more;//更多
    private ImageView iv_close;//关闭
    private ImageView iv_colors;//彩带

    private RedGiftBean bean;
    private List<LucklyBean> cutList;//用于显示的集合
    private List<LucklyBean> totalList;//总的集合
    private RedAnimController redAnimController;
    private String scid;
    /**
     * Next page number used by cutList, which increments it on each call; setListAndView resets it
     * to 1 through the response handler.
     */
    private int Page = 1;
    /**
     * Page size; each call to cutList returns up to Page times this many entries.
     */
    private int Size = 20;
    private LucklyAdapter adapter;
    /**
     * Stays -1 when created through the one-argument constructor, since only the themed
     * constructor reads the meta-data.
     */
    private int mode = -1;//0表示自动抢红包
    private ObjectAnimator progressAnimator;//加载旋转

    public GiftDialog(Context context) {
        super(context);
        this.context = context;
    }

    public GiftDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        try {
            // GET_META_DATA is required for metaData to be populated at all.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            mode = info.metaData.getInt("DEBUG_MODE", -1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_red_dialog);

        ininView();
        initData();
        initListener();
        setCanceledOnTouchOutside(true);

    }

    /**
     * finbviewId
     */
    private void ininView() {
        listview = (RecyclerView) findViewById(R.id.listview);
        listview.setLayoutManager(new LinearLayoutManager(context));
        tv_redinfo = (TextView) findViewById(R.id.tv_redinfo);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_nameRed = (TextView) findViewById(R.id.tv_nameRed);
        tv_cion = (TextView) findViewById(R.id.tv_cion);
        iv_head = (SimpleDraweeView) findViewById(R.id.iv_head);
        iv_head02 = (SimpleDraweeView) findViewById(R.id.iv_head02);
        back = (RelativeLayout) findViewById(R.id.back);
        shang = (RelativeLayout) findViewById(R.id.shang);
        xia = (ImageView) findViewById(R.id.xia);
        start = (ImageView) findViewById(R.id.start);
        iv_progress = (ImageView) findViewById(R.id.iv_progress);
        tv_nick = (TextView) findViewById(R.id.tv_nick);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_more = (TextView) findViewById(R.id.tv_more);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_colors = (ImageView) findViewById(R.id.iv_colors);

    }

    /**
     * initdata
     */
    private void initData() {
        cutList = new ArrayList<>();
        totalList = new ArrayList<>();
        redAnimController = new RedAnimController();

    }

    /**
     * init listener
     */
    private void initListener() {
        tv_more.setOnClickListener(this);
        start.setOnClickListener(this);
        iv_close.setOnClickListener(this);
    }

    private void setAnim() {

        /**
         * 开屏动画
         */
        AnimatorSet animatorSet = new AnimatorSet();

        // Offsets are read from laid-out positions at call time, e.g. back top 400 and shang top
        // 100 slide shang down 300 px.
        ObjectAnimator animator04 = ObjectAnimator.ofFloat(shang, "translationY", 0f, (float) (back.getTop() - shang.getTop()));
        animator04.setDuration(300);

        // The head travels 7/8 of its distance in integer math, e.g. back top 400 and head top 140
        // give 260 * 7 / 8 = 227 px.
        ObjectAnimator animatorxxxx = ObjectAnimator.ofFloat(iv_head, "translationY", 0f, (float) ((back.getTop() - iv_head.getTop()) * 7 / 8));
        animator04.setDuration(300);

        ObjectAnimator animator05 = ObjectAnimator.ofFloat(xia, "translationY", 0f, (float) (back.getBottom() - xia.getBottom()));
        animator05.setDuration(300);

        //头像消失
        ObjectAnimator animatoralpha01 = ObjectAnimator.ofFloat(shang, "alpha", 1f, 0f);
        animatoralpha01.setDuration(200).setStartDelay(200);
        //开按钮消失
        ObjectAnimator animatoralpha02 = ObjectAnimator.ofFloat(xia, "alpha", 1f, 0f);
        animatoralpha02.setDuration(200).setStartDelay(200);
        //恢复内容
        ObjectAnimator animatoralpha03 = ObjectAnimator.ofFloat(back, "alpha", 0f, 1f);
        // The two fade-outs and this fade-in wait 200 ms, so content appears after the slides are
        // well under way.
        animatoralpha03.setDuration(200).setStartDelay(200);
        setListtener(animatoralpha03);

        // All six animators start together; the set ends when the longest one finishes.
        animatorSet.play(animator04).with(animator05).with(animatoralpha01).with(animatoralpha02).with(animatoralpha03).with(animatorxxxx);
        animatorSet.start();


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.start) {//Start参与
            // First open: clicks are disabled against repeated taps and start is marked selected,
            // which also makes a pending auto-dismiss skip closing.
            if (!bean.isOpen()) {
                v.setClickable(false);//防连点
                v.setSelected(true);
                redAnimController.startAnim(v);
            } else {//二次开红包
                // An already opened packet shows the spinner instead of the button animation.
                setProgress();
            }

            // The request is sent on both paths, so bean must already be set before any click
            // reaches here.
            getRedRequest();//接口请求
        } else if (v.getId() == R.id.tv_more) {//载入更多
            loadMore();
        } else if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    /**
     * 戏法动画监听
     */
    private void setListtener(ObjectAnimator animator) {
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // back is made visible when its fade-in starts, so its alpha rises from 0 instead
                // of it appearing at once.
                back.setVisibility(View.VISIBLE);


            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public IMGiftBean getBean() {
        // The stored RedGiftBean is returned through its IMGiftBean supertype.
        return bean;
    }

    public void setBean(RedGiftBean redBean) {
        this.bean = redBean;
        setView(redBean);
        if (redBean.isOpen()) {
            start.setVisibility(View.GONE);
            // performClick runs onClick even though start is now gone; because the bean is open,
            // this shows the spinner and requests the list again.
            start.performClick();//模拟自动点击
        }


    }

    public String getScid() {
        return scid;
    }

    public void setScid(String scid) {
        this.scid = scid;
    }

    /**
     * 在线状态下view
     */
    private void setView(IMGiftBean bean) {
        tv_nick.setText(bean.getNickname());
        tv_hint.setText(String.format(Locale.CHINA, "%s 发了一个红包", bean.getNickname()));
        iv_head.setImageURI(Uri.parse(bean.getAvatar()));
        iv_head02.setImageURI(Uri.parse(bean.getAvatar()));
        if (mode == 0) {
            // In mode 0 the packet is opened as soon as the sender's details are shown.
            this.onClick(findViewById(R.id.start));
        }
    }

    /**
     * 弹窗关闭回调
     */
    public abstract void dismissLiseter();

    /**
     * 红包请求
     */
    private void getRedRequest() {
        OpenRedRequest request = new OpenRedRequest() {
            @Override
            public void onFinish(boolean success, String message, OpenRedBean redbean) {
                // Mode 0 closes the dialog and toasts the amount, skipping all view updates below.
                if (mode == 0) {
                    dismiss();
                    Toast.makeText(context, "抢到金币" + redbean.getBalance(), Toast.LENGTH_SHORT).show();
                } else {
                    start.setClickable(true);
                    // Only the reopening path started the spinner, so only it stops it here.
                    if (bean.isOpen()) {
                        iv_progress.setVisibility(View.INVISIBLE);
                        iv_progress.clearAnimation();
                        if (progressAnimator != null) {
                            progressAnimator.cancel();
                        }
                    }
                    if (success && redbean != null) {

                        //钻石 金币信息变化通知
                        if (redbean.getWalletinfo() != null) {
                            OpenRedBean.RedInfo redInfo = redbean.getWalletinfo();
                            // The trailing 0f is the third value of the wallet event, posted
                            // alongside the diamond and gold-coin values.
                            EventBus.getDefault().post(new EventBusWalletBean(redInfo.getDiamond(), redInfo.getGoldcoin(), 0f));
                        }

                        // A positive balance posts a follow event with focus 1 for the packet's
                        // sender.
                        if (redbean.getBalance() > 0) {
                            FollowEventBean newsBean = new FollowEventBean();
                            newsBean.setMember(bean.getMemberid());
                            newsBean.setFocus(1);
                            EventBus.getDefault().post(newsBean);
                        }

                        // Paging restarts so the new list begins at its first 20 entries.
                        Page = 1;//再次初始化翻页
                        if (!bean.isOpen()) {
                            start.setVisibility(View.GONE);
                            redAnimController.stopAnim();
                        }
                        iv_colors.setVisibility(View.INVISIBLE);
                        setAnim();
                        // Marked open after the animation starts, so later clicks on start take
                        // the spinner path.
                        bean.setOpen(true);

                        setListAndView(redbean);

                    } else {
                        if (!bean.isOpen()) {
                            // On failure start stays selected, so a pending auto-dismiss still
                            // skips closing.
                            redAnimController.stopAnim();
                        }
                        ToastUtil.show(context, message);

                    }
                }

            }
        };
        // Concatenation with an empty string turns every argument into text, including numeric ids
        // and a null IP, which becomes "null".
        request.start(MemberBean.getInstance().getLastloginip() + "", MemberBean.getInstance().getMemberid() + "", scid,
                bean.getGiftid() + "", bean.getMemberid() + "", bean.getTimestamp() + "");
    }

    /**
     * 加载更多
     */
    private void loadMore() {

        // cutList returns the whole prefix shown so far, not just the new page, so the displayed
        // list is replaced rather than appended to.
        cutList.clear();
        cutList.addAll(cutList());
        //手动刷新
        adapter.notifyDataSetChanged();
    }

    /**
     * 填充view与list
     */
    private void setListAndView(OpenRedBean redbean) {
        // A missing recipient list closes the dialog and reports the packet as empty.
        if (redbean == null || redbean.getLuckylist() == null) {
            dismiss();
            ToastUtil.show(context, "红包被抢光了");
            return;
        }

        tv_nameRed.setText(String.format("%s 的红包", bean.getNickname()));
        // Zero balance shows the empty-packet text and hides the coin label instead of a number.
        if (redbean.getBalance() == 0) {
            tv_balance.setText("红包被抢光了");
            tv_cion.setVisibility(View.GONE);
        } else {
            tv_balance.setText(String.format(Locale.CHINA, "%d", redbean.getBalance()));
        }
        //已领取/总个数
        tv_redinfo.setText(String.format(Locale.CHINA, "%d/%d个红包 共%d金币",
                redbean.getBalance() == 0 ? redbean.getLuckylist().size() : bean.getCount(), bean.getCount(), bean.getPacketGoldCoin()));

        //当前集合替换为网络数据
        totalList.clear();
        totalList.addAll(redbean.getLuckylist());

        cutList.clear();
        cutList.addAll(cutList());

        // A new adapter is created per response, and loadMore later refreshes this one in place.
        adapter = new LucklyAdapter(context, cutList);
        listview.setAdapter(adapter);
    }

    /**
     * 集合分页处理
     */
    private List<LucklyBean> cutList() {
        List<LucklyBean> list = new ArrayList<>();
        // Example with 45 entries: Page 1 gives 20, Page 2 gives 40, Page 3 gives all 45 and hides
        // the more button.
        if (totalList.size() <= Page * Size) {
            list.addAll(totalList);
            tv_more.setVisibility(View.INVISIBLE);
        } else {
            list.addAll(totalList.subList(0, Page * Size));
        }
        Page++;
        return list;
    }

    @Override
    public void dismiss() {
        // The spinner is cancelled before closing, and the subclass callback runs only after the
        // dialog is dismissed.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        super.dismiss();
        dismissLiseter();//设置监听
    }

    /**
     * 开始计时关闭
     */
    public void setDismiss() {
        // Closes after 8000 ms unless start has been selected by then.
        handler.sendEmptyMessageDelayed(HANDLER_MSG_DISMISS, 8000);
    }

    private static final int HANDLER_MSG_DISMISS = 0x100;//delay 关闭
    private static final int HANDLER_MSG_CLICK = 0x101;//补偿点击
    /**
     * Created during field initialisation, so messages run on the looper of the thread that
     * constructs the dialog.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case HANDLER_MSG_DISMISS:
                    // A dialog that is already closed is left alone, so dismissLiseter is not
                    // called twice.
                    if (!start.isSelected()) {
                        if (!isShowing()) {
                            break;
                        }
                        dismiss();
                    }

                    break;

                case HANDLER_MSG_CLICK:
                    //自动点击 自动开红包
                    start.performClick();
                    break;
            }

            return true;
        }
    });

    /**
     * 进度条旋转
     */
    private void setProgress() {
        iv_progress.setVisibility(View.VISIBLE);

        // Any earlier spinner is cancelled first so only one rotation runs at a time.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(iv_progress, "rotation", 0f, 360f);
        // Spins until the request finishes or the dialog is dismissed, when it is cancelled.
        animator.setDuration(800).setRepeatCount(ObjectAnimator.INFINITE);
        progressAnimator = animator;
        animator.start();
    }
}
