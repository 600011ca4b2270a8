/*
 * Shows the result page after a withdrawal: it reads the user name, the amount and the payment
 * method from the launching intent and writes them into three text views. onCreate must call
 * initViews before findHostActivity, because findHostActivity fills the views that initViews looks
 * up. The title's back control is hidden. The confirm button sends an app-wide broadcast and then
 * closes the page.
 */
package com.yixia.videoeditor.my.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.ui.base.BaseActivity;

/**
 * 提现结果---页面
 *
 */

public class EnchashmentResultActivity extends BaseActivity
{
    /**
     * Filled only from the launching intent's extras; the double amount is stored as its string
     * form.
     */
    private  String totalFee;
    private String payName  ;
    private  String userName ;


    private TextView payNameView;
    private TextView countView;
    private TextView phoneView;
    private TextView confirmButton;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enchashment_result);
        initViews();
        findHostActivity();
    }


    private void initViews(){

        // The back control is made invisible, so this page offers only the confirm button as its
        // own way out.
        titleLeftTextView.setVisibility(View.INVISIBLE);
        titleLeftTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleTextView.setText(R.string.enchashment_result_title);

        payNameView = (TextView)findViewById(R.id.enchashment_rsult_pay_name);
        countView = (TextView)findViewById(R.id.enchashment_rsult_count);
        phoneView = (TextView)findViewById(R.id.enchashment_rsult_phone);
        confirmButton = (TextView)findViewById(R.id.result_ok);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The broadcast goes out before finish(), so any receiver for this action learns
                // of the success while the page closes.
                sendBroadcast(new Intent("com.yixia.videoeditor.enchashment_success"));
                finish();
            }
        });

    }

    private void findHostActivity(){
        if (getIntent() != null){

            userName = getIntent().getStringExtra("username");
            // getDoubleExtra falls back to 0, so a missing amount becomes "0.0" and totalFee is
            // never empty; 12.5 becomes "12.5".
            totalFee = String.valueOf(getIntent().getDoubleExtra("total_fee",0));
            payName = getIntent().getStringExtra("pay_name");


            // Keeps the first three and last characters from index 7 on, e.g. an 11-digit number
            // becomes 3 digits, "****", then 4 digits; a name shorter than 7 characters is not
            // shown.
            if(phoneView != null && StringUtils.isNotEmpty(userName) && userName.length() >= 7){
                //替换手机号码
                phoneView.setText(userName.substring(0, 3) + "****" + userName.substring(7, userName.length()));
            }
            if(countView != null && StringUtils.isNotEmpty(totalFee)){

                SpannableString msp =  new SpannableString(getString(R.string.enchashment_count_format,totalFee));
                // The colour span runs from index 0 to length-1, so every character except the
                // last one is coloured.
                msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.title_black_color)), 0, msp.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                countView.setText(msp);
            }

            if(payNameView != null && StringUtils.isNotEmpty(payName) ){
                payNameView.setText(payName);

                // When the pay name equals the Alipay label, the masked text is replaced by the
                // raw user name, even if that name is null.
                if(payName.equals(getString(R.string.alipay_lable)))
                {
                    phoneView.setText(userName);
                }
                // For any non-empty pay name and non-empty user name, this again replaces the
                // masked number with the full name. Masking therefore lasts only when the pay name
                // is empty.
                if(phoneView != null && StringUtils.isNotEmpty(userName) && StringUtils.isNotEmpty(userName)){
                    phoneView.setText(userName);
                }
            }

        }
    }
}
