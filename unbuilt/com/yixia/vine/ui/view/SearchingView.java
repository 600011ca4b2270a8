/*
 * Lays out a list of topics as tappable text tags that wrap into rows. setData stores the topics
 * and the click listener, then calls refresh. refresh rebuilds all the rows, measuring each tag's
 * text and starting a new row once the next tag would pass the screen width minus 30 dip. refresh
 * reads the stored list, so setData must run first, and every tag shares the one listener.
 */
package com.yixia.vine.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.po.POTopic;
import com.yixia.vine.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchingView extends LinearLayout {
    private static final int TEXT_SIZE = 16;
    private Context mActivity;
    /**
     * This starts as 10 dip and is replaced with pixels in init, so init must run exactly once per
     * instance.
     */
    private int KEYS_TEXT_SPACE = 10;
    private List<POTopic> mKeys;
    private View.OnClickListener mOnClickListener;
    private float screenDensity;

    public SearchingView(Context context) {
        super(context);
        init(context);
    }

    public SearchingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.screenDensity = DeviceUtils.getScreenDensity(context);
        this.KEYS_TEXT_SPACE = Math.round(((float) this.KEYS_TEXT_SPACE) * this.screenDensity);
    }

    public void setData(Context context, List<POTopic> keys, View.OnClickListener listener) {
        if (keys == null) {
            keys = new ArrayList<>();
        }
        this.mKeys = keys;
        this.mOnClickListener = listener;
        refresh(context);
    }

    public void refresh(Context context) {
        removeAllViews();
        this.mActivity = context;
        int col_width = DeviceUtils.getScreenWidth(context) - DeviceUtils.dipToPX(context, 30.0F);
        LinearLayout currentRow = buildRow(context);
        int row_width = 0;
        int count = this.mKeys.size();
        for (int i = 0; i < count; i++) {
            String content = this.mKeys.get(i).topic;
            if (content != null) {
                TextView view = buildCol(context, i, content);
                // This is the estimated tag width: the measured text width plus 10 dip, rounded.
                // At density 2, text measuring 60 px gives 80.
                float w = view.getPaint().measureText(content) + ((float) Math.round(10.0f * this.screenDensity));
                // The spacing is counted even when the row is empty. For example, space 20, row
                // 600 and tag 80 against a limit of 690 gives 700, so the row is closed.
                if (this.KEYS_TEXT_SPACE + row_width + w > col_width) {
                    addView(currentRow);
                    currentRow = buildRow(context);
                    row_width = 0;
                }
                // The first tag in a row gets no left margin. Each later tag gets KEYS_TEXT_SPACE,
                // and that space is added to the running width, which is truncated to an int.
                if (row_width == 0) {
                    row_width = (int) (row_width + w);
                    currentRow.addView(view);
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                    params.setMargins(this.KEYS_TEXT_SPACE, 0, 0, 0);
                    row_width = (int) (row_width + (this.KEYS_TEXT_SPACE + w));
                    currentRow.addView(view, params);
                }
            }
        }
        // The last row is added even when trailing topics are null
        if (currentRow.getChildCount() > 0) {
            addView(currentRow);
        }
    }

    private TextView buildCol(Context context, int id, String string) {
        TextView view = new TextView(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        view.setTextSize(16.0f);
        // The id is the topic's index in the list, which the shared click listener can use to tell
        // the tags apart.
        view.setId(id);
        view.setText(string);
        view.setGravity(17);
        view.setBackgroundResource(R.drawable.topic_text_bg);
        view.setPadding(15, 20, 15, 20);
        view.setTextColor(getResources().getColor(R.color.topic_text_color));
        view.setOnClickListener(this.mOnClickListener);
        view.setSingleLine(true);
        return view;
    }

    private LinearLayout buildRow(Context context) {
        LinearLayout rowLayout = new LinearLayout(context);
        LinearLayout.LayoutParams meLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        meLayoutParams.setMargins(0, Math.round(10.0f * this.screenDensity), 0, 0);
        rowLayout.setLayoutParams(meLayoutParams);
        rowLayout.setOrientation(0);
        return rowLayout;
    }
}
