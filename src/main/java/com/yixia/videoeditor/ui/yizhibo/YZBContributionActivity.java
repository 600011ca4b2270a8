/*
 * Shows a contribution-list fragment for one member. onCreate reads memberId (default 0) and name
 * from the Intent, then initContent obtains the fragment from FakeYZBLoader, wires the back button
 * and title, and puts the fragment into R.id.content.
 */
package com.yixia.videoeditor.ui.yizhibo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.yixia.plugin.live.FakeYZBLoader;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.base.BaseActivity;

public class YZBContributionActivity extends BaseActivity {
    private long memberId;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yzb_play);
        
        if(getIntent() != null) {
            memberId = getIntent().getLongExtra("memberId", 0);
            userName = getIntent().getStringExtra("name");
        }

        // Any exception while building the screen is only printed, leaving the layout without the
        // fragment.
        try {
            initContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initContent() throws Exception {
        // canJump defaults to true when the Intent carries no such extra.
        boolean canJump = getIntent().getBooleanExtra("canJump", true);
        Fragment fragment = FakeYZBLoader.getContributionFragment(canJump, memberId);

        findViewById(R.id.titleLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YZBContributionActivity.this.finish();
            }
        });
        ((TextView)findViewById(R.id.titleText)).setText(userName
                + "的守护榜");
        setupTitleLeftBack();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content, fragment);
        // commitAllowingStateLoss does not throw if the activity state was already saved; the
        // transaction can then be lost on restore.
        ft.commitAllowingStateLoss();
    }
}
