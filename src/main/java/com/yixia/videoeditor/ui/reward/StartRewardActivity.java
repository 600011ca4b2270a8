/*
 * Runs the screen for publishing a paid reward: the user types a title of at most 100 characters,
 * picks an amount, a duration and up to three topics, then pays through WeChat or Alipay. The
 * setup button checks the input and opens a StatusDialog. The callbacks finishWithSlide and
 * findHostActivity then create an order on a background task and hand its payment data to the
 * matching payment SDK. The outcome comes back through the handler for Alipay, and through the
 * broadcast receiver or onResume for WeChat. Then queryPayStatus polls the server and opens the
 * reward detail screen once the order reports success. The fields orderId, rewardId, payPending,
 * payCancelled, queryingStatus and queryRetries carry this flow across callbacks.
 */
package com.yixia.videoeditor.ui.reward;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.RewardApi;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.utils.DeviceIdHelper;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.TimeUtils;
import com.yixia.videoeditor.po.AliPayResult;
import com.yixia.videoeditor.ui.record.PublishTopicActivity;
import com.yixia.videoeditor.ui.helper.Analytics;
import com.yixia.videoeditor.ui.helper.TokenProvider;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.reward.adapter.AmountAdapter;
import com.yixia.videoeditor.ui.reward.view.DateDialog;
import com.yixia.videoeditor.ui.reward.view.DividerDecoration;
import com.yixia.videoeditor.ui.reward.view.OtherAmountDialog;
import com.yixia.videoeditor.ui.reward.view.PayProgressDialog;
import com.yixia.videoeditor.ui.reward.view.ProblemWebDialog;
import com.yixia.videoeditor.ui.reward.view.StatusDialog;
import com.yixia.videoeditor.ui.view.TopicView;
import com.yixia.widget.toast.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the listener for its amount grid, its dialogs and its own clicks, so all user input and
 * payment callbacks come back to this one object.
 */
public class StartRewardActivity extends BaseActivity implements View.OnClickListener, AmountAdapter.Listener, PayProgressDialog.Listener, StatusDialog.Listener, OtherAmountDialog.Listener, DateDialog.Listener {

    /**
     * Six amount labels in grid order; the last index is always the custom "other" amount cell.
     */
    private ArrayList<String> amountLabels;
    private AmountAdapter amountAdapter;
    private RelativeLayout loadingLayout;
    private RecyclerView amountList;
    private StatusDialog statusDialog;
    private OtherAmountDialog otherAmountDialog;
    private PayProgressDialog payProgressDialog;
    private RelativeLayout dateLayout;
    private DateDialog dateDialog;
    private SimpleDateFormat dateFormat;
    private TextView endTimeText;
    private TextView lengthText;
    private TextView rulesText;


    /**
     * The chosen amount as text, sent as total_fee; null means no amount has been chosen yet.
     */
    private String rewardAmount;
    /**
     * Duration in days, shown in lengthText and sent as days; starts at one until DateDialog
     * reports another value.
     */
    private int rewardDays = 1;

    private IWXAPI wxApi;
    private TextView wxPayButton;
    private TextView aliPayButton;
    private boolean payPending;   // 已发起支付，等待结果时为true
    private boolean payCancelled; // 用户取消支付
    private CheckPayStatusReceiver payStatusReceiver;
    private Handler handler;      // 通过handler事件通知进度的变化

    /**
     * Set from out_trade_no of a created order; it is resent when creating another order and is
     * required before any status query.
     */
    private String orderId;     //订单号
    private String rewardId;

    private String rewardTitle;
    private EditText infoEdit;
    private TextView infoCount;
    /**
     * Title limit; infoWatcher cuts longer text and the setup button rejects it.
     */
    final int maxLength = 100;
    /**
     * Characters left before the limit, updated as the title changes.
     */
    int remainingCount = maxLength;

    private LinearLayout setupButton;
    private TextView topicButton;
    private String topicsText;
    private List<String> topics = new ArrayList<>();
    private TopicView topicView;
    private Object selectedTopic;
    private ProblemWebDialog rulesDialog;  // 打开规则获取规则页面
    boolean detailOpened = false; // 打开详情时为true
    /**
     * Counts delayed re-queries after status 400; reset to zero only by releaseHostActivity.
     */
    private int queryRetries; // 支付结果轮询次数
    /**
     * Guards against overlapping status queries, since the receiver, onResume and handler messages
     * can all trigger one.
     */
    private boolean queryingStatus; // 正在查询支付结果

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_reward_layout);

        Analytics.logEvent(this, "Reward_publishButtonClick");

        // Registers the receiver on create; onDestroy unregisters it, so the two must stay paired.
        initReceiver();
        // The returned API object is later used by handleWxPayResponse to send the WeChat pay
        // request.
        wxApi = VideoApplication.createDirectories().resetConfig();
        initAmounts();
        initHandler();
        initViews();
    }

    private void initReceiver() {
        payStatusReceiver = new CheckPayStatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yixia.videoeditor.broadcast.activity.pay.check");
        registerReceiver(payStatusReceiver, filter);
    }

    /**
     * Handler on the main thread that turns background and delayed events into UI work: 10 carries
     * the Alipay result string, 20 repeats a status query, 21 closes the screen and 22 opens the
     * detail screen.
     */
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 10: {
                        AliPayResult payResult = new AliPayResult((String) msg.obj);
                        payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        String memo = payResult.getMemo();
                        // Cancellation is recognised only when both the result status and the memo
                        // match the cancel resources; any other outcome goes to the server query.
                        if(resultStatus.equals(getString(R.string.alipay_cancel_code))
                                && memo.equals(getString(R.string.alipay_cancel_info))) {
                            payCancelled = true;
                            showStatus(11);
                        } else {
                            queryPayStatus();
                        }
                    }
                    break;
                    case 20:
                        queryPayStatus();
                        break;
                    case 21:
                        finish();
                        break;
                    case 22:
                        openDetail();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    // 初始化悬赏金额
    private void initAmounts() {
        // Inserts labels by explicit index, so position 5 is the "other" cell that
        // onAmountSelected and onCustomAmountEntered test for.
        amountLabels = new ArrayList<>();
        amountLabels.add(0, getResources().getString(R.string.reward_amount_ten));
        amountLabels.add(1, getResources().getString(R.string.reward_amount_fifty));
        amountLabels.add(2, getResources().getString(R.string.reward_amount_hundred));
        amountLabels.add(3, getResources().getString(R.string.reward_amount_fivehundred));
        amountLabels.add(4, getResources().getString(R.string.reward_amount_thousand));
        amountLabels.add(5, getResources().getString(R.string.reward_amount_other));

        // Formats the end date that initViews shows.
        dateFormat = new SimpleDateFormat(getResources().getString(R.string.reward_time_format));
    }

    private void initViews() {

        titleLeftTextView.setVisibility(View.VISIBLE);
        titleLeftTextView.setOnClickListener(this);
        titleTextView.setText(R.string.start_reward);


        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.GONE);

        infoCount = (TextView) findViewById(R.id.reward_info_count);
        // Starts the counter at the full limit of 100 before any text is typed.
        infoCount.setText(String.valueOf(maxLength));
        infoEdit = (EditText) findViewById(R.id.reward_info_edit);

        infoEdit.addTextChangedListener(infoWatcher);
        infoEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 屏蔽回车键
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    return true;
                return false;
            }
        });

        dateLayout = (RelativeLayout) findViewById(R.id.reward_date_layout);
        dateLayout.setOnClickListener(this);
        lengthText = (TextView) findViewById(R.id.reward_length);
        lengthText.setText(getString(R.string.reward_length_format, rewardDays));
        endTimeText = (TextView) findViewById(R.id.close_data);
        // End time is now plus rewardDays; with the default of one day, a screen opened at 10:00
        // shows tomorrow 10:00 in the resource format.
        Date date = TimeUtils.addDays(Calendar.getInstance().getTime(), rewardDays);
        String d = dateFormat.format(date);
        endTimeText.setText(getString(R.string.reward_endtime_format, d));

        amountList = (RecyclerView) findViewById(R.id.reward_amount);

        rulesText = (TextView) findViewById(R.id.rules_text);
        rulesText.setOnClickListener(this);

        setupButton = (LinearLayout) findViewById(R.id.setup_reward);
        setupButton.setOnClickListener(this);


        amountAdapter = new AmountAdapter(this, amountLabels);
        amountAdapter.setListener(this);
        // Three columns lay the six amount labels out as two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        amountList.setLayoutManager(gridLayoutManager);
        amountList.addItemDecoration(new DividerDecoration(this, R.drawable.recyclerview_divider));
        amountList.setAdapter(amountAdapter);

        wxPayButton = (TextView) findViewById(R.id.wx_pay_btn);
        wxPayButton.setOnClickListener(this);
        aliPayButton = (TextView) findViewById(R.id.ali_pay_btn);
        aliPayButton.setOnClickListener(this);

        topicButton = (TextView) findViewById(R.id.topic_button);
        topicView = (TopicView) findViewById(R.id.topicView);
        topicView.setStyle(3);
        topicButton.setOnClickListener(this);
    }

    /*
    *   悬赏金额点击效果
    * */
    @Override
    public void onAmountSelected(int position, String amount) {
        hideKeyboard();
        // Clears the amount first, so picking "other" leaves no amount until the dialog reports
        // one, and the setup button rejects a send in the meantime.
        rewardAmount = null;
        // The last position opens the custom amount dialog; any other position takes the label
        // text as the amount.
        if(position == amountLabels.size() - 1) {
            // other amount
            otherAmountDialog = new OtherAmountDialog(this, this);
            otherAmountDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
                public void onDismiss(DialogInterface dialog) {
                    hideKeyboard();
                }
            });
            otherAmountDialog.show();
        }
        else {
            rewardAmount = amount;
        }
    }

    private void hideKeyboard() {
        if(infoEdit != null) {
            // 隐藏键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 hides the keyboard whatever way it was opened.
            imm.hideSoftInputFromWindow(infoEdit.getWindowToken(), 0);
        }
    }

    /*
    *   自定义金额输入后使用该金额
    * */
    @Override
    public void onCustomAmountEntered(String amount) {
        // show amount in amountList
        amountAdapter.setItemText(amountLabels.size() - 1, amount);
        // Stores the amount after showing it in the "other" cell, which replaces that cell's label
        // text.
        rewardAmount = amount;
    }

    /**
     * Asks the server for the order state and passes the reply to handleOrderStatus. Clearing
     * payPending and payCancelled means onResume will not start another query for the same
     * payment.
     */
    private void queryPayStatus() {
        if(queryingStatus) return;
        queryingStatus = true;
        payPending = false;
        payCancelled = false;
        // Without an order id there is nothing to query, so no request is sent.
        if(orderId == null || orderId.equals("")) return;
        showPayProgress(10);
        String token = TokenProvider.buildToken(this, VideoApplication.getToken());
        HashMap queryParams = new HashMap<>();
        queryParams.put("token", token);
        queryParams.put("orderId", orderId);
        // The device id is concatenated to "" so a null id becomes the text "null" and not a null
        // value.
        queryParams.put("unique_id", "" + new DeviceIdHelper(VideoApplication.loadPackageInfo()).getDeviceId());
        queryParams.put("format", "ver1");
        new AsyncTask<HashMap<String, Object>, Void, String>() {
            @Override
            protected String doInBackground(HashMap<String, Object>... params) {
                return requestApi(params);
            }

            @Override
            protected void onPostExecute(String result) {
                handleResult(result);
            }

            protected String requestApi(HashMap<String, Object>... params) {
                // Returns an empty string when no parameter map arrives, and handleOrderStatus
                // treats an empty reply as a failure.
                if( params == null || params.length <= 0 ) return "";

                return RewardApi.queryOrderStatus(params[0]);
            }

            protected void handleResult(String result) {
                super.onPostExecute(result);
                handleOrderStatus(result);
            }
        }.execute(queryParams);
    }

    /**
     * Maps the server status code to the next step: 200 opens the detail screen, 400 retries, and
     * 403, 404, 500, other codes, an empty reply or a parse error each end in a failure dialog.
     */
    private void handleOrderStatus(String result) {
        try {
            // Clears the guard first, so the delayed re-query sent for status 400 can start a new
            // request.
            queryingStatus = false;
            if(result == null || result.equals("")) {
                payProgressDialog.dismiss();
                showStatus(11);
                return;
            }
            JSONObject status = new JSONObject(result);
            int code = status.optInt("status");
            String msg = status.optString("msg");
            if (status != null && code == 200) {
                // 查询成功，打开详情
                payProgressDialog.dismiss();
                // The 600 ms delay lets the progress dialog close before message 22 opens the
                // detail screen.
                handler.sendEmptyMessageDelayed(22, 600);
            } else if (code == 400) {
                // 3秒后再次查询，最多5次
                if( queryRetries < 5 ) {
                    handler.sendEmptyMessageDelayed(20, 3000);
                    queryRetries++;
                }
                else onQueryTimeout();
            } else if (code == 403) {
                payProgressDialog.dismiss();
                // Only this branch shows the server msg inside the status dialog; the fallback
                // branch below shows msg as a toast.
                showStatusDialog(11, msg);
            } else if (code == 404) {
                payProgressDialog.dismiss();
                showStatus(11);
            } else if (code == 500) {
                payProgressDialog.dismiss();
                showPayProgress(11);
            } else {
                // 其他非标准错误
                payProgressDialog.dismiss();
                showStatus(11);
                ToastUtils.show(this, status.optString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            payProgressDialog.dismiss();
            showStatus(11);
            return;
        }
    }

    /**
     * The detailOpened flag makes this run at most once even if message 22 arrives twice; the
     * screen then closes itself.
     */
    private void openDetail() {
        if(!detailOpened) {
            detailOpened = true;
            Intent intent = new Intent(this, RewardDetailAvtivity2.class);
            intent.putExtra("rewardID", rewardId);
            intent.putExtra("fromStartReward", true);
            // CLEAR_TOP brings back an existing detail screen in the task and removes the screens
            // above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    // 支付结果轮询次数用尽
    private void onQueryTimeout() {
        showPayProgress(11);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeft:
                onBackPressed();
                break;
            case R.id.topic_button: {
                // Refuses to open the picker once three topics are chosen, matching the cap
                // addTopic keeps.
                if(topics != null && topics.size() >= 3) {
                    ToastUtils.show(this, getString(R.string.share_video_topic_max3));
                    return;
                }
                // Disabled until onResume, so a double tap cannot open the topic picker twice.
                topicButton.setEnabled(false);
                Analytics.logEvent(getApplicationContext(), "share_video_topic");
                Intent intent = new Intent(this, PublishTopicActivity.class);

                // Request code 1 is the one onActivityResult reads the topic from.
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
            }
            break;
            case R.id.reward_date_layout:
                showDatePicker();
                break;
            case R.id.rules_text: {
                // 打开悬赏规则页面
                String url = getResources().getString(R.string.reward_rules_url);
                rulesDialog = new ProblemWebDialog(this, url);
                rulesDialog.show(13);
            }
            break;
            case R.id.setup_reward:
                // Checks run in order: empty title, title over 100, no amount. Only when all pass
                // does showStatus(10) open the dialog that leads to payment.
                rewardTitle = infoEdit.getText().toString();
                if(rewardTitle == null || rewardTitle.equals("") || rewardTitle.length() <= 0) {
                    ToastUtils.show(this, R.string.no_rewardinfo_tips);
                } else if(rewardTitle.length() > maxLength) {
                    ToastUtils.show(this, R.string.rewardinfo_tips_overlength);
                } else if(rewardAmount == null || rewardAmount.equals("")) {
                    ToastUtils.show(this, R.string.no_rewardamount_tips);
                } else {
                    showStatus(10);
                }
                // Logged on every press, whether or not the input passed the checks.
                Analytics.logEvent(this, "Reward_publishButtonClick");
                break;
        }
    }

    private void showStatus(int status) {
        showStatusDialog(status, null);
    }

    /**
     * Updates a dialog that is already showing instead of stacking a second one, and does nothing
     * while the screen is closing.
     */
    private void showStatusDialog(int status, String msg) {
        if(isFinishing()) return;
        if(statusDialog != null && statusDialog.isShowing()) {
            statusDialog.updateStatus(status, msg);
        }
        else {
            statusDialog = new StatusDialog(this, this);
            statusDialog.showStatus(status, msg);
        }
    }

    @Override
    public void finishWithSlide() {                    // 使用微信支付
        // Channel 10 sends the order reply to handleWxPayResponse.
        submitRequest(10);
    }

    @Override
    public void findHostActivity() {                   // 使用支付宝支付
        // Channel 11 sends the order reply to handleAliPayResponse.
        submitRequest(11);
    }

    @Override
    public void setRewardLength(int days, String endTime) {
        lengthText.setText(getString(R.string.reward_length_format, days));
        endTimeText.setText(endTime);
        rewardDays = days;
    }

    /**
     * Receives the pay check broadcast; an extra of -2 marks the payment as cancelled, and any
     * other value, including a missing extra read as 0, starts a status query.
     */
    public class CheckPayStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 取消支付
            if(intent.getIntExtra("checkPayStatus", 0) == -2) {
                payCancelled = true;
                showStatus(11);
            } else
            queryPayStatus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the user comes back from the payment app with a payment started and not cancelled,
        // this queries the result; queryPayStatus clears payPending, so this runs once per
        // payment.
        if(payPending && !payCancelled) {
            queryPayStatus();
        }
        if(topicButton != null) topicButton.setEnabled(true);
    }

    // 用户选择订单金额后向服务器提交数据，返回付款信息
    private void submitRequest(int channel) {
        // Builds the order from current screen state and sends it on the given channel, 10 or 11.
        HashMap<String, Object> order = buildOrderParams();
        sendRequest(order, channel);
    }

    private HashMap<String, Object> buildOrderParams() {
        String token = TokenProvider.buildToken(this, VideoApplication.getToken());
        HashMap<String, Object> order = new HashMap<>();
        order.put("token", token);
        order.put("format", "ver1");
        order.put("total_fee", rewardAmount);
        order.put("title", rewardTitle);
        order.put("days", rewardDays);
        // Sends the known order id when one exists, so trying again after a failed payment refers
        // to the same order.
        if(orderId != null && !orderId.equals("")) {
            order.put("orderId", orderId);
        }
        // Topics are joined by StringUtils.join with "#" as both arguments; with no topics the
        // list is empty.
        order.put("topic", StringUtils.join(topics, "#", "#"));
        return order;
    }

    private void sendRequest(HashMap<String, Object> order, int channel) {
        // The loading overlay stays up until the order reply is handled.
        loadingLayout.setVisibility(View.VISIBLE);
        new AsyncTask<Object, Object, String>() {
            @Override
            protected String doInBackground(Object... params) {
                return requestApi(params);
            }

            @Override
            protected void onPostExecute(String result) {
                handleResult(result);
            }

            protected String requestApi(Object... params) {
                return RewardApi.createOrder(order, channel);
            }

            protected void handleResult(String result) {
                super.onPostExecute(result);

                loadingLayout.setVisibility(View.GONE);
                // Any channel other than 10 or 11 handles no reply, so the overlay just closes.
                if(channel == 10) {
                    handleWxPayResponse(result);
                }
                else if(channel == 11) handleAliPayResponse(result);
            }
        }.execute();
    }

    // 调转微信付款界面
    private void handleWxPayResponse(String result) {
        try {
            // An empty reply, a status other than 200 or a parse error each clear payPending and
            // show status 12, so onResume will not query for an order that was never paid.
            if ( result == null || result.equals("") ) {
                payPending = false;
                showStatus(12);
                return;
            }
            JSONObject json = new JSONObject(result);
            if (json != null && json.optInt("status") == 200) {
                JSONObject resultObject = json.optJSONObject("result");
                PayReq request = new PayReq();
                request.appId = "WECHAT_APP_ID";
                request.partnerId = resultObject.optString("partnerid");
                request.prepayId = resultObject.optString("prepayid");
                request.nonceStr = resultObject.optString("noncestr");
                request.timeStamp = resultObject.optString("timestamp");
                request.packageValue = resultObject.optString("package");
                request.sign = resultObject.optString("sign");
                request.extData = "app data"; // optional
                // Both ids come from the reply; orderId is needed by the status query and rewardId
                // by the detail screen.
                rewardId = resultObject.optString("rewardId");
                orderId = resultObject.optString("out_trade_no");
                wxApi.sendReq(request);
                // Set after sending the request so onResume or the broadcast can later query the
                // result.
                payPending = true;
            } else {
                ToastUtils.show(this, json.optString("msg"));
                payPending = false;
                showStatus(12);
            }
        } catch (Exception e) {
            e.printStackTrace();
            payPending = false;
            showStatus(12);
            return;
        }

    }
    // 调转支付宝付款界面
    private void handleAliPayResponse(final String result) {
        final String payInfo;
        try {
            if ( result == null || result.equals("") ) {
                payPending = false;
                showStatus(12);
                return;
            }
            JSONObject json = new JSONObject(result);
            if (json != null && json.optInt("status") == 200) {
                JSONObject out = json.optJSONObject("result");
                String sign_str = out.optString("sign_str");
                String sign = out.optString("sign");
                String sign_type = out.optString("sign_type");
                rewardId = out.optString("rewardId");
                orderId = out.optString("out_trade_no");


                // Builds the Alipay order string; for example sign_str "a=1", sign "X" and
                // sign_type "RSA" give a=1&sign="X"&sign_type="RSA".
                payInfo =  sign_str + "&sign=\"" + sign + "\"&sign_type=\"" + sign_type + "\"";
            } else {
                ToastUtils.show(this, json.optString("msg"));
                payPending = false;
                showStatus(12);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            payPending = false;
            showStatus(12);
            return;
        }

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread and
                // posts its result to the main thread as message 10.
                PayTask alipay = new PayTask(StartRewardActivity.this);
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = 10;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        new Thread(payRunnable).start();
        // Marks the payment as started once the thread is launched; the handler decides between
        // cancel and query when the result arrives.
        payPending = true;

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initReceiver.
        unregisterReceiver(payStatusReceiver);
    }

    private void showDatePicker() {
        // Builds the date dialog once and reuses it, so its state persists between openings.
        if(dateDialog == null) {
            dateDialog = new DateDialog(this, this);
        }
        dateDialog.show();
    }

    /**
     * Same reuse rule as showStatusDialog: update the progress dialog if it is showing, otherwise
     * create one unless the screen is closing.
     */
    private void showPayProgress(int status) {
        if (payProgressDialog != null && payProgressDialog.isShowing()) {
            payProgressDialog.updateStatus(status);
        } else
        if(!isFinishing()) {
            payProgressDialog = new PayProgressDialog(this, this);
            payProgressDialog.showStatus(status);
        }
    }

    // 查询订单信息
    @Override
    public void releaseHostActivity() {
        // Starts a new round of up to five re-queries for the order.
        queryRetries = 0;
        showPayProgress(10);
        queryPayStatus();
    }

    // 接收话题选择结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        try {
                            // A missing topic extra makes trim throw; the exception is logged and
                            // no topic is added.
                            this.addTopic(data.getStringExtra("topic").trim());
                        } catch (Exception e) {
                            Logger2.error(e);
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private TextWatcher infoWatcher = new TextWatcher() {

        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Shows the count from the previous change before the new edit is applied.
            infoCount.setText(String.valueOf(remainingCount));
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Counts from the whole field, not the changed range; 30 typed characters leave 70.
            remainingCount = maxLength - infoEdit.getText().length();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Saves the cursor range before any cut, so it can be put back afterwards.
            infoCount.setText(String.valueOf(remainingCount));
            selectionStart = infoEdit.getSelectionStart();
            selectionEnd = infoEdit.getSelectionEnd();
            if (s.length() > maxLength) {
                // The text past 100 characters is cut. setText triggers this
                // watcher again, this time on the shorter text.
                s.delete(maxLength, s.length());
                int tempSelection = selectionStart;
                infoEdit.setText(s);
                // The cursor is clamped to the new length so setSelection stays inside the cut
                // text.
                infoEdit.setSelection(Math.min(tempSelection, infoEdit.getText().length()));
            }
            // 使光标出现在文字尾
            Selection.setSelection(s, s.length());
        }
    };

    private void addTopic(String topic) {
        if(!StringUtils.isEmpty(topic)){
            // A duplicate is removed and added again, moving it to the end: [a,b,c] plus a gives
            // [b,c,a].
            if (topics.contains(topic)) {
                topics.remove(topic);
            }
            topics.add(topic);
            // Keeps the first three, so a fourth new topic is dropped: [a,b,c] plus d gives
            // [a,b,c]. The list becomes a subList view of the previous one.
            if (topics.size() > 3) topics = topics.subList(0, 3);
            topicView.setData(this, topics, topicRemoveListener);
            topicView.setVisibility(View.VISIBLE);
        }
    }

    private void refreshTopics() {
        topicView.setData(this, topics, topicRemoveListener);
        topicView.setVisibility(View.VISIBLE);
    }

    /**
     * Removes the tapped topic: the last topic whose text contains the tapped label is removed,
     * the view is redrawn only if a match was found, and it is hidden once the list is empty.
     */
    private View.OnClickListener topicRemoveListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String topicTxt = ((TextView) view).getText().toString();
            for (String s : topics) {
                if (s.indexOf(topicTxt) != -1) {
                    selectedTopic = s;
                }
            }
            try {
                // 删除被点击的话题
                topics.remove(selectedTopic);
            }catch (Exception e){
                Logger2.error(e);
            }
            if (selectedTopic != null) {
                refreshTopics();
            }
            // Cleared so the next tap starts with no earlier match.
            selectedTopic = null;
            // Also removes the tapped text from topicsText when that string is not empty.
            if (StringUtils.isNotEmpty(topicsText) && topicsText.contains(topicTxt) ) {
                topicsText = topicsText.replace(topicTxt, "");
            }
            if (topics.size() == 0) {
                topicView.setVisibility(View.GONE);
            }
        }
    };
}
