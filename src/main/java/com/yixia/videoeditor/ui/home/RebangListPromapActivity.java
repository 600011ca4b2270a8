/*
 * Shows the rebang_promap_layout screen and closes it when the close view is tapped.
 */
package com.yixia.videoeditor.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.base.BaseActivity;

public class RebangListPromapActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout rootLayout;

    private View closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rebang_promap_layout);
        rootLayout = (RelativeLayout) this.findViewById(R.id.root);
        closeButton = this.findViewById(R.id.close);
        // Setting a listener on the root makes the whole layout clickable, but onClick acts only
        // on the close id, so taps elsewhere are taken and ignored.
        rootLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case  R.id.close:
                this.finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
