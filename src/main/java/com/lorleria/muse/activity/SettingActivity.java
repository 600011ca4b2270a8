/*
 * Settings screen with links to MyVideoMVActivity and UserFeedBackActivity, the app version, and a
 * two-way video quality choice kept in CamParaUtil's flag, where true means low quality. The two
 * quality labels are colored from that flag: the chosen one in lrc_musichighcolor and the other in
 * musicauthorcolor.
 */
package com.lorleria.muse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorleria.muse.R;
import com.lorleria.muse.common.Constants;
import com.lorleria.muse.view.ImageButtonView;
import com.lorleria.muse.view.StatusBarUtils;
import com.lorleria.mvpowerlibrary.common.CamParaUtil;
import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    TextView myvideotext,lowqualitytext,highqualitytext,advicetext,versiontext;

    ImageButtonView closebtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_layout);

        StatusBarUtils.setWindowStatusBar(this);

        InitUI();
    }

    private void InitUI(){

        closebtn = (ImageButtonView) findViewById(R.id.activity_setting_close_btn);

        myvideotext = (TextView) findViewById(R.id.activity_setting_myvideo_text);
        lowqualitytext = (TextView) findViewById(R.id.activity_setting_lowquality_text);
        highqualitytext = (TextView) findViewById(R.id.activity_setting_highquality_text);
        advicetext = (TextView) findViewById(R.id.activity_setting_advice_text);
        versiontext = (TextView) findViewById(R.id.activity_setting_appversion_text) ;
        // Shows the version label string followed by the value from Constants.getAppVersion.
        versiontext.setText(getString(R.string.settingversion) + Constants.getAppVersion(this));

        closebtn.setOnClickListener(this);
        myvideotext.setOnClickListener(this);
        lowqualitytext.setOnClickListener(this);
        highqualitytext.setOnClickListener(this);
        advicetext.setOnClickListener(this);

        // Colors are set from the stored flag, so the screen shows the choice made earlier.
        if (CamParaUtil.getInstance().getbflag()){

            lowqualitytext.setTextColor(getResources().getColor(R.color.lrc_musichighcolor)) ;
            highqualitytext.setTextColor(getResources().getColor(R.color.musicauthorcolor)) ;
        }else {

            lowqualitytext.setTextColor(getResources().getColor(R.color.musicauthorcolor)) ;
            highqualitytext.setTextColor(getResources().getColor(R.color.lrc_musichighcolor)) ;
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.activity_setting_close_btn:
                finish();
                // The close animation slides this screen out toward the top.
                overridePendingTransition(R.anim.slide_immobility, R.anim.slide_top_out);
                break;

            case R.id.activity_setting_myvideo_text:
                startActivity(new Intent(this,MyVideoMVActivity.class));
                break;

            case R.id.activity_setting_highquality_text:

                // High quality stores false, and the labels are recolored to match.
                CamParaUtil.getInstance().setbfalg(false);
                lowqualitytext.setTextColor(getResources().getColor(R.color.musicauthorcolor)) ;
                highqualitytext.setTextColor(getResources().getColor(R.color.lrc_musichighcolor)) ;
                break;

            case R.id.activity_setting_lowquality_text:

                // Low quality stores true, with colors the reverse of the high-quality case.
                CamParaUtil.getInstance().setbfalg(true);

                lowqualitytext.setTextColor(getResources().getColor(R.color.lrc_musichighcolor)) ;
                highqualitytext.setTextColor(getResources().getColor(R.color.musicauthorcolor)) ;


                break;

            case R.id.activity_setting_advice_text:
                startActivity(new Intent(this,UserFeedBackActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with MobclickAgent.onPause in onPause for analytics session tracking.
        MobclickAgent.onResume(this);

    }


    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }
}
