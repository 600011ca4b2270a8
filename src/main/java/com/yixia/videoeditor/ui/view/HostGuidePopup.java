package com.yixia.videoeditor.ui.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yixia.videoeditor.R;

/**
 * The one-time tip telling a topic's host what hosting lets them do, shown under the title bar;
 * a tap closes it.
 */
public class HostGuidePopup extends PopupWindow {

    private final Activity activity;

    public HostGuidePopup(Activity activity) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        TextView tip = new TextView(activity);
        tip.setText(R.string.topic_host_guide);
        tip.setTextColor(0xFFFFFFFF);
        tip.setPadding(24, 16, 24, 16);
        tip.setBackgroundColor(0xCC000000);
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(tip);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void showAt(View anchor) {
        if (!activity.isFinishing() && anchor.getWindowToken() != null) {
            showAsDropDown(anchor);
        }
    }
}
