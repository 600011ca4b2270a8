/*
 * Shows the user's red-envelope balance above three tabbed record lists (income, disburse and
 * withdraw) and decides whether withdrawal is allowed. loadBalance fetches myBalance.json and
 * stores the balance and account flags in fields. The next button reads those fields to choose
 * between a toast and opening EnchashmentActivity. A receiver registered in onCreate reloads the
 * balance after a successful withdrawal and switches to the withdraw tab; it is unregistered in
 * onDestroy. createTabFragment creates the tab fragments on demand and keeps them for reuse.
 */
package com.yixia.videoeditor.my.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.ResponseUtils;
import com.yixia.videoeditor.my.ui.EnchashmentActivity;
import com.yixia.videoeditor.ui.my.FragmentRedEnveolpe;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.base.fragment.FragmentTabs;
import com.yixia.videoeditor.ui.reward.view.ProblemWebDialog;
import com.yixia.videoeditor.ui.view.PagerTabNestRadioGroup;
import com.yixia.widget.toast.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentRedEnvelopeTab extends FragmentTabs {

    /**
     * Index of the tab to open, taken from the "type" argument; it stays 0 when there are no
     * arguments.
     */
    private int currentType = 0;
    /** The tab shown first. */
    private int defaultPage;

    private FragmentRedEnveolpe incomeFragment;
    private FragmentRedEnveolpe disburseFragment;
    private FragmentRedEnveolpe withdrawFragment;
    private TextView balanceView;
    private EnchashmentResultReceiver enchashmentReceiver;
    private String balanceSignature;
    /**
     * Last fetched balance. A failed response resets it to 0, and it keeps its previous value
     * while the network is down.
     */
    private Double balance = 0d;
    private TextView nextButton;
    /**
     * These flags all stay 0 until a load succeeds, so before that the next button stops at the
     * rootState check (rootState 0) and shows its toast.
     */
    private int bindMobileState;
    private int freezedState;
    private int rootState;
    private int withDrawRecState;
    private TextView emptyView;
    private ProblemWebDialog faqPage;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.red_envelope_activity, container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        defaultPage = 1;
        super.onViewCreated(view, savedInstanceState);
    	titleText.setText(R.string.money);

        if (getArguments()!=null)
            currentType = getArguments().getInt("type", 0);

        titleRightText.setVisibility(View.VISIBLE);
        // Each tap builds a new FAQ dialog from the URL in resources.
        titleRightText.setText(R.string.asked_questions);//FAQ
        titleRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = getResources().getString(R.string.common_problems_url);
                faqPage = new ProblemWebDialog(getActivity(), url);
                faqPage.show(10);
            }
        });

        // The right title icon works as a manual refresh of the balance.
        titleRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBalance();
            }
        });
        ((PagerTabNestRadioGroup) radioGroup).setLineColor(getResources().getColor(R.color.yellow));
        ((PagerTabNestRadioGroup) radioGroup).setPaddingBottom(0);
        ((PagerTabNestRadioGroup) radioGroup).setLineWidth(DensityUtils.dp2px(getActivity(),72.0F));

        // The hosting activity must implement ViewPager.OnPageChangeListener, or this cast throws
        // ClassCastException.
        if (viewPager!=null){
            viewPager.setCurrentItem(currentType);
            viewPager.addOnPageChangeListener((ViewPager.OnPageChangeListener)getActivity());
        }
        ((PagerTabNestRadioGroup) radioGroup).setOnPageChangeListener(pageChangeListener);

        balanceView = (TextView) view.findViewById(R.id._tv_money_count);
        emptyView = (TextView) view.findViewById(R.id.nodata);
        emptyView.setVisibility(View.GONE);
        // The empty view doubles as a retry button for loadBalance.
        emptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadBalance();
            }
        });
        // Called before nextButton is looked up. onPostExecute is posted to the main thread and
        // runs after this method returns, so nextButton is set by then.
        loadBalance();

        nextButton  = (TextView) view.findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, and the first match wins: frozen, then rootState 0,
                // then a pending withdrawal, then the balance. Example: balance 350 with all flags
                // clear opens EnchashmentActivity with moneyCount 200.0, and a balance of 1.5
                // shows the not-enough toast.
                if (freezedState == 1){//本人被禁止
                    ToastUtils.show(getActivity(), R.string.freezed);
                } else if (rootState == 0){//rootState
                    ToastUtils.show(getActivity(), R.string.rootState_ing);
                } else if (withDrawRecState == 1){//提现状态
                    ToastUtils.show(getActivity(), R.string.withDrawrec_already);
                }else if (balance >=2){///余额不少于2
                    Intent intent = new Intent(getActivity(), EnchashmentActivity.class);
                    // The amount passed on is capped at 200, and a smaller balance is passed as
                    // is.
                    intent.putExtra("moneyCount", (balance>=200) ? 200.0 : balance);

                    startActivity(intent);
                } else {
                    ToastUtils.show(getActivity(), R.string.redenvelope_not_enough);
                }
            }
        });
        // Uses the same page id that onResume reports for the page state.
        getPageTracker().onPageEvent(getActivity(), 326);
    }

    @Override
    protected Fragment createFragment(int index) {
        return createTabFragment(index);
    }

    /**
     * Returns the same fragment instance for a position on repeat calls but gives it a fresh
     * arguments Bundle each time. Positions outside 0–2 return null.
     */
    private Fragment createTabFragment(int position){
        Logger2.debug("RedEnvelope setargument");
        Fragment curFragment = null;
        Bundle arguments = new Bundle();
        switch (position){
            case 0: {
                if (incomeFragment == null) {
                    incomeFragment = new FragmentRedEnveolpe();
                }
                // The key is spelled "postion"; FragmentRedEnveolpe has to read it with that
                // exact spelling.
                arguments.putInt("postion", position);
                arguments.putString("type", "income");
                incomeFragment.setArguments(arguments);
                curFragment = incomeFragment;
                break;
            }
            case 1: {
                if (disburseFragment == null) {
                    disburseFragment = new FragmentRedEnveolpe();
                }
                arguments.putInt("postion", position);
                arguments.putString("type", "disburse");
                disburseFragment.setArguments(arguments);
                curFragment = disburseFragment;
                break;
            }
            case 2:{
                if (withdrawFragment == null) {
                    withdrawFragment = new FragmentRedEnveolpe();
                }
                arguments.putInt("postion", position);
                arguments.putString("type", "withdraw");
                withdrawFragment.setArguments(arguments);
                curFragment = withdrawFragment;
                break;
            }
            default:
                break;
        }
        return  curFragment;
    }

    @Override
    protected void onTabSelected(int index) {
        ((RadioButton) radioGroup.getChildAt(index)).setChecked(true);
    }

    @Override
    protected int getTabCount() {
        return 3;
    }

    @Override
    protected int[] getTabIds() {
        // This order must match createTabFragment positions 0–2.
        return new int[]{R.id.radio_button0, R.id.radio_button1, R.id.radio_button2};
    }
    /**
     * With no network it only shows the error and the retry view. Otherwise it sends a GET for
     * myBalance.json with the token and, on success, updates the balance, the stored phone number
     * and the three flags.
     */
    private void loadBalance() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            NetworkErrorHandler.showNetworkError();
            emptyView.setVisibility(View.VISIBLE);
        }else{
            final Map<String, Object> args = new HashMap<String, Object>();
            args.put("token", VideoApplication.getToken());
            new AsyncTask<Void, Void, String>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    emptyView.setVisibility(View.GONE);
                }

                @Override
                protected String doInBackground(Void... params) {
                    return ApiClient.get(ApiClient.getBaseUrl()
                        + "myBalance.json", args);
                }

                @Override
                protected void onPostExecute(final String json) {

                    // The result is dropped if the fragment is detached or the activity is
                    // finishing, because the views and getActivity() may no longer be usable.
                    if (getActivity() == null || getActivity().isFinishing() || !isAdded()){
                        return;
                    }

                    // A null or empty response shows the retry view and leaves the stored fields
                    // as they were.
                    if (json!=null&& !json.equals("")){

                        if (ResponseUtils.isSuccess(json)) {
                            JSONObject jsonObject;
                            try {
                                balanceSignature = ResponseUtils.getSignature(json);
                                jsonObject = new JSONObject(json);
                                jsonObject = jsonObject.optJSONObject("result");
                                // A missing balance reads as 0. Double.toString shows 12.5 as
                                // "12.5", not "12.50".
                                balance = jsonObject.optDouble("balance", 0);
                                balanceView.setText(Double.toString(balance));
                                bindMobileState = jsonObject.optInt("isBindMobile");
                                // Keeps the app user's phone and the stored preference in step:
                                // the bound number when isBindMobile is 1, otherwise an empty
                                // string.
                                if (bindMobileState == 1) {
                                    VideoApplication.getUser().phone = jsonObject.optString("bindMobile");
                                    PreferenceUtils.putString(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.MOBILE_PHONE_YIXIA.toString(), VideoApplication.getUser().phone);
                                } else {
                                    VideoApplication.getUser().phone = "";
                                    PreferenceUtils.putString(getActivity(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.MOBILE_PHONE_YIXIA.toString(), VideoApplication.getUser().phone);
                                }
                                freezedState = jsonObject.optInt("freezed");
                                rootState = jsonObject.optInt("rootState");
                                withDrawRecState = jsonObject.optInt("withDrawRec");
                                // Selected marks the not-eligible state. The button is unselected
                                // only when balance >= 2, freezed is 0, rootState is 1 and
                                // withDrawRec is 0.
                                nextButton.setSelected (!(balance >= 2
                                        && freezedState == 0 && rootState == 1 && withDrawRecState == 0));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A failed response shows "0.00" and zeroes the balance, so the next
                            // button then falls through to the not-enough toast when no flag stops
                            // it first.
                            balanceView.setText("0.00");
                            balance = 0d;
                            try {
                                String msg = getActivity().getString(R.string.get_mybalance_error);
                                if (msg!=null&& !msg.equals(""))
                                    ToastUtils.show(getActivity(), msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            emptyView.setVisibility(View.VISIBLE);
                        }

                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

            }.execute();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    	getPageTracker().onPageState(326);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver lives for the whole
        // fragment lifetime and not just while it is visible.
        registerEnchashmentReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Needs the activity to be attached here, because the receiver was registered on that
        // activity in onCreate.
        getActivity().unregisterReceiver(enchashmentReceiver);
    }

    private void registerEnchashmentReceiver() {
        enchashmentReceiver = new EnchashmentResultReceiver();
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("com.yixia.videoeditor.enchashment_success");
        getActivity().registerReceiver(enchashmentReceiver, intentfilter);
    }
    /**
     * On the enchashment_success broadcast it reloads the balance. If the pager and the withdraw
     * fragment exist, it then switches to tab 2 and sets that fragment's type to "withdraw".
     */
    public class EnchashmentResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadBalance();
            if (viewPager != null && withdrawFragment != null){
                viewPager.setCurrentItem(2);
                withdrawFragment.setType("withdraw");
            }

        }
    }
}
