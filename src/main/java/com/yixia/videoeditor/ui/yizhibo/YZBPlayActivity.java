/*
 * Runs a top-up screen that hosts a PayFragment with a 50 dp footer view and an Alipay payment
 * method. When the fragment reports a pay request, dispatchPay routes it by method id to
 * startAlipay. startAlipay builds the signed order string and runs the blocking PayTask.pay call
 * on a background thread. The raw result comes back to the main thread as message 1 on
 * alipayHandler, which turns status 9000 into a call to payFragment.verifyPayment() and 8000 into
 * a pending notice. initHandler builds payResultHandler, which handles messages the same way.
 */
package com.yixia.videoeditor.ui.yizhibo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.po.AliPayResult;
import tv.garvoza.play.view.pay.PayMsgInfoView;

import tv.garvoza.play.bean.OrderBean;
import tv.garvoza.play.bean.PayMethodBean;
import tv.garvoza.play.bean.ProductBean;
import tv.garvoza.play.fragment.PayFragment;

public class YZBPlayActivity extends FragmentActivity {

    /**
     * Created in initViews and used later from the handlers to call verifyPayment, so a result
     * message only works after initViews has run.
     */
    PayFragment payFragment;
    /**
     * Holds the OrderBean from the most recent onPay callback, set just before dispatch.
     */
    private OrderBean order;
    private PayMethodBean payMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yzb_play);
        initHandler();
        initViews();
    }

    private void initViews() {
        findViewById(R.id.titleLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleView = (TextView) findViewById(R.id.titleText);
        titleView.setText("充值");

        payFragment = new PayFragment();
        //自定义附加布局
        PayMsgInfoView msgInfoView = new PayMsgInfoView(this);
        // Width matches the parent and height is 50 dp, converted to pixels for this screen's
        // density.
        msgInfoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 50.0F)));
        // The footer is set before the fragment is committed below.
        payFragment.setFootView(msgInfoView);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.content, payFragment);
        // commitAllowingStateLoss does not throw if the activity's state is already saved, but the
        // replacement can then be lost when the activity is restored.
        transaction.commitAllowingStateLoss();

        //可自定义支付方式
        payMethod = new PayMethodBean(0, R.drawable.alipay_icon_pay, "支付宝", "alipay", 0);
        // Only this one method is registered here, and its id 0 is what dispatchPay matches.
        payFragment.setMethodBeans(payMethod);

        //支付监听接口
        payFragment.setOnPayListener(new PayFragment.OnPayListener() {
            @Override
            public void onPay(PayMethodBean methodBean, ProductBean product, OrderBean orderBean) {
                //支付宝时，调用支付宝支付
                order = orderBean;
                dispatchPay(methodBean, orderBean);
            }
        });

    }

    /**
     * Any method id other than 0 reaches the default branch and nothing happens.
     */
    private void dispatchPay(PayMethodBean methodBean, OrderBean order) {
        switch (methodBean.getId()) {
            // 0 is the Alipay method registered in initViews
            case 0: {
                startAlipay(order);
                break;
            }
            default: {
                break;
            }
        }
    }

    public void startAlipay(OrderBean order) {
        // Appends the signature and the RSA sign type to the order info. For example, info a=1
        // with sign xyz gives a=1&sign="xyz"&sign_type="RSA".
        final String orderInfo = order.getOrderInfo() + "&sign=" + "\"" + order.getSign() + "\"&sign_type=\"RSA\"";

        // PayTask.pay blocks until the Alipay flow finishes, so it runs on its own thread and not
        // on the UI thread.
        Runnable payRunnable = new Runnable() {
            public void run() {
                // 构造PayTask 对象
                PayTask payTask = new PayTask(YZBPlayActivity.this);
                // 调用支付接口，获取支付结果
                String result = payTask.pay(orderInfo, true);

                // The result string goes back as message 1 because the toasts and the fragment
                // must be touched on the main thread.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                alipayHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.setPriority(Thread.MAX_PRIORITY);
        payThread.start();
    }

    /**
     * Created during field initialization on the main thread, so the no-argument Handler binds to
     * the main looper and handleMessage runs there.
     */
    private Handler alipayHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // The return value of getResult is discarded; only the parsed resultStatus
                    // decides the outcome.
                    AliPayResult payResult = new AliPayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Asks the fragment to verify the payment before the success toast is
                        // shown.
                        payFragment.verifyPayment();
                        Toast.makeText(YZBPlayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // Only 8000 gets a message here; any other status that is not 9000
                            // ends without feedback.
                            Toast.makeText(YZBPlayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                    break;
                }
                case 2: {
                    // Message 2 shows its obj appended to the check-result prefix.
                    Toast.makeText(YZBPlayActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    private Handler payResultHandler;

    /**
     * Called from onCreate on the main thread, so this handler also runs on the main looper; its
     * branches match alipayHandler's case for case.
     */
    private void initHandler() {
        payResultHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: {
                        AliPayResult payResult = new AliPayResult((String) msg.obj);
                        payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            payFragment.verifyPayment();
                            Toast.makeText(YZBPlayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        } else {
                            // 判断resultStatus 为非9000则代表可能支付失败
                            // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                            if (TextUtils.equals(resultStatus, "8000")) {
                                Toast.makeText(YZBPlayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                        break;
                    }
                    case 2: {
                        Toast.makeText(YZBPlayActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    default:
                        break;
                }
            }

            ;
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
