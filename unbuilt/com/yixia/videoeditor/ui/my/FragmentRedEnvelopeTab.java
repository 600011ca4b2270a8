/*
 * Shows the user's wallet: a balance header above three tabs of records (income, disbursement and
 * withdrawal), each tab a RedEnvelopeListFragment. loadBalance posts the token to myBalance.json.
 * From the response it fills the balance and the flags (freezed, rootState, withDrawRec, bound
 * mobile) that the withdraw button checks before it opens EnchashmentActivity. A broadcast
 * receiver registered in onCreate and unregistered in onDestroy listens for a successful
 * withdrawal; it then reloads the balance and moves to the withdrawal tab.
 */
package com.yixia.videoeditor.ui.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.task.BaseAsyncTask;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.base.fragment.BaseTabFragment;
import com.yixia.videoeditor.ui.reward.view.ProblemDialog;
import com.yixia.videoeditor.ui.view.PagerTabNestRadioGroup;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.ResponseUtils;
import com.yixia.videoeditor.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentRedEnvelopeTab extends BaseTabFragment{

    /**
     * Tab shown first, taken from the "type" argument; 0 when no arguments are given.
     */
    private int tabIndex = 0;

    private EnchashmentResultReceiver enchashmentReceiver;

    private RedEnvelopeListFragment incomeFragment;

    private RedEnvelopeListFragment disburseFragment;

    private RedEnvelopeListFragment withdrawFragment;

    private TextView balanceText;// 零钱余额

    private TextView nextButton;// 提现财币并跳转到填写提现信息页面

    /**
     * Starts at 0.0, so a tap on the button before the first load gets the "not enough" toast.
     */
    private Double balance = 0.0;

    private String balanceCheck;

    private TextView emptyView;

    /**
     * 1 when the response reports a bound phone; this decides whether the stored phone is kept or
     * cleared.
     */
    private int bindMobileState;

    private ProblemDialog problemDialog;

    private int freezed;// 被冻结时不让提现操作

    /**
     * Withdrawal is refused while this is 0; the button looks enabled only when it is 1.
     */
    private int rootState;

    /**
     * 1 blocks another withdrawal with the "already requested" toast.
     */
    private int withDrawRec;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.red_envelope_activity, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Set before the base setup runs, so that setup sees tab mode 1.
        tabMode = 1;
        super.onViewCreated(view,savedInstanceState);
        titleView.setText(R.string.my_money);
        if (getArguments() != null) {
            tabIndex = getArguments().getInt("type", 0);
        }

        rightView.setVisibility(View.VISIBLE);
        rightView.setText(R.string.asked_questions);

        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String url = getResources().getString(R.string.common_problems_url);
                problemDialog = new ProblemDialog(FragmentRedEnvelopeTab.this.getActivity(), url);
                problemDialog.show(10);
            }
        });
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        ((PagerTabNestRadioGroup)tabGroup).setLineColor(getResources().getColor(R.color.yellow));
        ((PagerTabNestRadioGroup)tabGroup).setPaddingBottom(0);
        ((PagerTabNestRadioGroup)tabGroup).setLineWidth(DensityUtils.dpToPx(this.getActivity(), 72.0F));
        if (viewPager!=null) {
            viewPager.setCurrentItem(tabIndex);
        }
        ((PagerTabNestRadioGroup)tabGroup).setOnPageChangeListener(pageChangeListener);

        balanceText = (TextView) view.findViewById(R.id._tv_money_count);

        emptyView = (TextView)view.findViewById(R.id.nodata);
        emptyView.setVisibility(View.GONE);
        // The empty label works as a retry button for the balance request.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBalance();
            }
        });

        loadBalance();

        nextButton = (TextView) view.findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order (frozen, rootState, pending withdrawal, balance below 2),
                // and only the first failing one shows a toast. The amount passed on is capped at
                // 200: a balance of 350.5 sends 200.0, and a balance of 57.3 sends 57.3.
                if (freezed == 1) {
                    ToastUtils.show(getActivity(), R.string.freezed);
                } else if (rootState == 0) {
                    ToastUtils.show(getActivity(), R.string.rootState_ing);
                } else if (withDrawRec == 1) {
                    ToastUtils.show(getActivity(), R.string.withDrawrec_already);
                } else if (!(balance >= 2)) {
                    ToastUtils.show(getActivity(), R.string.redenvelope_not_enough);
                } else {
                    Intent intent = new Intent(getActivity(), EnchashmentActivity.class);
                    intent.putExtra("moneyCount", !(balance >= 200) ? balance : 200.0);
                    startActivity(intent);

                }
            }
        });

        getStatistics().onPageStart(getActivity(),326);
    }


    @Override
    protected Fragment getTabFragment(int position) {
        return createTabFragment(position);
    }

    /**
     * Each tab's fragment is created once and then cached. On every call a new arguments bundle is
     * set, holding the tab index under "postion" and the record type ("income", "disburse" or
     * "withdraw"). Any position other than 0–2 returns null.
     */
    private Fragment createTabFragment(int pos){
        Fragment fragment = null;
        Logger.debug("RedEnvelope setargument") ;

        Bundle bundle = new Bundle();
        switch (pos) {
            case 0:
                if (incomeFragment == null) {
                    incomeFragment = new RedEnvelopeListFragment();
                }
                bundle.putInt("postion", pos);
                bundle.putString("type", "income");
                incomeFragment.setArguments(bundle);
                fragment = incomeFragment;
                break;
            case 1:
                if (disburseFragment == null) {
                    disburseFragment = new RedEnvelopeListFragment();
                }
                bundle.putInt("postion", pos);
                bundle.putString("type", "disburse");
                disburseFragment.setArguments(bundle);
                fragment = disburseFragment;
                break;
            case 2:
                if (withdrawFragment == null) {
                    withdrawFragment = new RedEnvelopeListFragment();
                }
                bundle.putInt("postion", pos);
                bundle.putString("type", "withdraw");
                withdrawFragment.setArguments(bundle);
                fragment = withdrawFragment;

                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    protected void selectTab(int position) {
        ((RadioButton) tabGroup.getChildAt(position)).setChecked(true);
    }

    @Override
    protected int getTabCount(){
        return 3;
    }
    @Override
    protected int[] getTabButtonIds(){
        return new int[]{
                R.id.radio_button0,
                R.id.radio_button1,
                R.id.radio_button2
        };
    }

    /**
     * 加载我的财币余额
     */
    private void loadBalance() {

        // When offline, no request is sent; a network error is shown and the retry label appears.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            NetworkErrorHandler.showNetworkError();
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        final Map<String, String> params = new HashMap<String, String>();
        params.put("token", VideoApplication.getToken());

        new BaseAsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                emptyView.setVisibility(View.GONE);
            }

            @Override
            protected String doInBackground(Void... args) {
                String url = ApiClient.getBaseUrl() + "myBalance.json";
                String jsonData = ApiClient.post(url, params);
                return jsonData;
            }

            @Override
            protected void onPostExecute(String jsonData) {
                // The request can finish after the fragment has been detached or its activity is
                // finishing; the views and getActivity() are not touched then.
                if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                    return;
                }

                // There are three outcomes: a successful response is parsed; a failed one sets the
                // balance to 0, shows a toast and the retry label; a null or empty response shows
                // only the retry label.
                if (jsonData != null && !jsonData.equals("")) {
                    if (ResponseUtils.isSuccess(jsonData)) {
                        try {
                            balanceCheck = ResponseUtils.extractCheck(jsonData);

                            JSONObject result= new JSONObject(jsonData).optJSONObject("result");

                            // A missing balance reads as 0.00.
                            balance = result.optDouble("balance", 0.00);
                            balanceText.setText(Double.toString(balance));

                            bindMobileState = result.optInt("isBindMobile");
                            // The bound number is copied into the in-memory user and saved to
                            // preferences. Otherwise an empty string is saved, so no old number
                            // stays behind.
                            if (bindMobileState == 1) {
                                VideoApplication.getUser().phone =  result.optString("bindMobile");
                                PreferenceUtils.save(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.MOBILE_PHONE_YIXIA.toString(), VideoApplication.getUser().phone);
                            } else {
                                VideoApplication.getUser().phone = "";
                                PreferenceUtils.save(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.MOBILE_PHONE_YIXIA.toString(), VideoApplication.getUser().phone);
                            }

                            freezed = result.optInt("freezed");
                            rootState = result.optInt("rootState");
                            withDrawRec = result.optInt("withDrawRec");
                            // Selected means not eligible. For example, balance 5 with freezed 0,
                            // rootState 1 and withDrawRec 0 leaves the button unselected; a
                            // balance of 1.99 selects it.
                            nextButton.setSelected(!((balance >= 2 && freezed == 0 && rootState == 1 && withDrawRec == 0)));

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse error shows the retry label. Fields already assigned before
                            // the error keep their new values.
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        balanceText.setText("0.00");
                        balance = 0.00;
                        try {
                            // The error string is looked up through getActivity() inside a try,
                            // and the toast is shown only when the string is not empty.
                            String errorMsg = getActivity().getString(R.string.get_mybalance_error);
                            if (errorMsg != null && !errorMsg.equals("")) {
                                ToastUtils.show(getActivity(), errorMsg);
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        getStatistics().onPageResume(326);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, both through getActivity(), so the
        // fragment must be attached at both points.
        registerEnchashmentReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver created in onCreate, so broadcasts stop reaching this fragment
        // once it is destroyed.
        getActivity().unregisterReceiver(enchashmentReceiver);
    }

    /**
     * 提现成功后的广播
     */
    private void registerEnchashmentReceiver() {
        enchashmentReceiver = new EnchashmentResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yixia.videoeditor.enchashment_success");
        getActivity().registerReceiver(enchashmentReceiver, filter);
    }

    /**
     * Each successful-withdrawal broadcast reloads the balance. It switches to tab 2 and sets the
     * withdraw type only when the pager and the withdrawal fragment already exist.
     */
    public class EnchashmentResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadBalance();
            if (viewPager != null && withdrawFragment != null) {
                viewPager.setCurrentItem(2);
                withdrawFragment.setType("withdraw");
            }
        }
    }

}
