/*
 * Hosts one red-envelope tab fragment, copying the launching intent's "type" extra (0 when absent
 * or with no intent) into its arguments under the same key.
 */
package com.yixia.videoeditor.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;

public class RedEnvelopeActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        // The slide-in transition is applied as the fragment is created.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        Intent it = getIntent();
        return newTabFragment(it != null ? it.getIntExtra("type", 0) : 0);
    }

    public static FragmentRedEnvelopeTab newTabFragment(int type) {
        FragmentRedEnvelopeTab s = new FragmentRedEnvelopeTab();
        Bundle args = new Bundle();
        args.putInt("type", type);
        s.setArguments(args);
        return s;
    }

}
