package com.yixia.videoeditor.ui.yizhibo;

import android.support.v4.app.Fragment;

import com.yixia.videoeditor.ui.base.SingleFragmentActivity;

/**
 * Hosts FragmentDirectSeeding as the single fragment of the activity.
 */
public class DirectSeedingActivity extends SingleFragmentActivity {
    /**
    * 返回要显示的fragment
    * 
    * @return Fragment
    */
    @Override
    protected Fragment createFragment() {
        return new FragmentDirectSeeding();
    }

}
