package com.yixia.videoeditor.ui.reward.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.yixia.videoeditor.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Picks how long a new reward runs: 7, 14, 21 or 30 days, and tells the end time that gives. */
public class DateDialog extends Dialog implements View.OnClickListener {

    public interface Listener {
        void setRewardLength(int days, String endTime);
    }

    private final Listener listener;

    public DateDialog(Context context, Listener listener) {
        super(context, R.style.DialogLoading);
        this.listener = listener;
        setContentView(R.layout.dialog_reward_date);
        findViewById(R.id.date_7day).setOnClickListener(this);
        findViewById(R.id.date_14day).setOnClickListener(this);
        findViewById(R.id.date_21day).setOnClickListener(this);
        findViewById(R.id.date_30day).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int days = id == R.id.date_7day ? 7 : id == R.id.date_14day ? 14 : id == R.id.date_21day ? 21 : 30;
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, days);
        SimpleDateFormat format = new SimpleDateFormat(getContext().getString(R.string.reward_time_format));
        listener.setRewardLength(days, getContext().getString(R.string.reward_endtime_format, format.format(end.getTime())));
        dismiss();
    }
}
