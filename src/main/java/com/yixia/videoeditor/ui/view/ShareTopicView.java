/*
 * Builds wrapping rows of clickable topic chips from a list of strings. setData stores the list
 * and listener, then calls layoutTopics. layoutTopics clears all children and measures each
 * label's text plus a fixed padding allowance. It starts a new horizontal row whenever the next
 * chip plus spacing would pass the screen width less 30dp. createTopicView styles each chip and
 * createRowLayout makes each row, and both read fields set earlier (style, clickListener,
 * density), so setStyle must be called before setData for the style to take effect.
 */
package com.yixia.videoeditor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareTopicView extends LinearLayout {
    private Context context;
    /**
     * Only the value 4 changes the chip look; any other value keeps the white background and
     * my_expert_color text.
     */
    public int style;
    private int spacing = 10;
    /**
     * Index of the row being filled; after a layout that places at least one non-null label it
     * equals the number of rows minus one.
     */
    public int rowIndex = 0;
    private List<String> topics;
    private OnClickListener clickListener;
    /**
     * Every chip built by createTopicView is appended here, in creation order.
     */
    public List<TextView> textViews = new ArrayList<TextView>();
    private float density;
      /**
       * Turns the initial spacing of 10 into pixels by screen density, e.g. density 3 gives 30; it
       * runs once per constructor, so the value is scaled exactly once.
       */
      private void initDensity(Context context) {
        density = DeviceUtils.getScreenDensity(context);

        spacing = Math.round(spacing * density);
    }

    public ShareTopicView(Context context) {
        super(context);
        initDensity(context);
    }

    public ShareTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);


        initDensity(context);
    }
    public void setStyle(int style) {
        this.style = style;
    }
    /**
     * 设置数据
     * @param context
     * @param list
     * @param listener
     */
    public void setData(Context context, List<String> list,
            OnClickListener listener) {
        // A null list is treated as empty, so the layout removes all rows and attaches none.
        if (list == null) {
            list = new ArrayList<String>();
        }
        // With a null context nothing is stored and the previous layout stays on screen.
        if (context != null) {
            topics = list;
            clickListener = listener;
            layoutTopics(context);
        }
    }
    /**
     * 
     *动态创建布局
     * @param context
     */
    public void layoutTopics(Context context) {
        // Needs topics set by an earlier setData; with a null context the call does nothing.
        if (context != null) {
            removeAllViews();
            this.context = context;
            rowIndex = 0;
            // Wrapping is measured against the screen width minus 30dp, not against this view's
            // own measured width.
            int screenWidth = DeviceUtils.getScreenWidth(context)
                    - DensityUtils.dp2px(context, 30);
            LinearLayout row = createRowLayout(context);
            if (row == null) {
                return;
            }
            int size = topics.size();
            int widthCount = 0;
            for (int i = 0; i < size; i++) {
                String label = topics.get(i);
                if (label == null) {
                    continue;
                }
                TextView textView = createTopicView(context, i, label);
                // Chip width is estimated as text width plus 20dp, the sum of the 10dp left and
                // right padding set in createTopicView.
                float labelWidth = textView.getPaint().measureText(label);
                labelWidth = labelWidth + DensityUtils.dp2px(context, 20);
                // The first row is attached when the first non-null label is placed.
                if (row.getParent() == null) {
                    addView(row, rowIndex);
                }
                // Example with screenWidth 990, spacing 30 and chips 400 wide: the first chip
                // gives widthCount 400, and the second fits (0+... 400+30+400=830). The third
                // needs 830+30+400=1260 > 990, so a new row is added at the next index.
                if (widthCount + spacing + labelWidth > screenWidth) {
                    row = createRowLayout(context);
                    rowIndex++;
                    addView(row, rowIndex);
                    widthCount = 0;
                }
                // The first chip in a row has no left margin, and later ones get spacing as a left
                // margin that is also counted. widthCount is an int, so each float width is
                // truncated by the compound assignment.
                if (widthCount == 0) {
                    widthCount += labelWidth;
                    row.addView(textView);
                } else {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(spacing, 0, 0, 0);
                    widthCount += labelWidth + spacing;
                    row.addView(textView, layoutParams);
                }
                
            }
        }
    }  
    /**
     * 创建textview动态添加到里面
     * @param context
     * @param idindex
     * @param topicndex
     */
    private TextView createTopicView(Context context, int idindex, String topicndex) {
        TextView tv = new TextView(context);
        textViews.add(tv);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        tv.setLayoutParams(layoutParams);
        tv.setTextSize(12f);
        tv.setId(idindex);
        tv.setText(topicndex);
        tv.setTag(topicndex);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(R.drawable.video_item_topic_shape_white);
        tv.setPadding(DensityUtils.dp2px(context, 10),
                DensityUtils.dp2px(context, 5),
                DensityUtils.dp2px(context, 10),
                DensityUtils.dp2px(context, 5));
        tv.setTextColor(getResources().getColor(R.color.my_expert_color));
        tv.setOnClickListener(clickListener);
        tv.setSingleLine(true);
        // Style 4 alternates two backgrounds by position: even ids get top_topic_style1 and odd
        // ids get top_topic_style2, both with white text.
        switch (style) {
        case 4:
               tv.setTag(topicndex);
               if (idindex % 2 == 0) {
                tv.setBackgroundResource(R.drawable.top_topic_style1);
            } else {
                tv.setBackgroundResource(R.drawable.top_topic_style2);
            }
            tv.setTextColor(getResources().getColor(R.color.white));
            break;
        }
        return tv;
    }
    /**
     * Returns null only for a null context. Each row spans the parent width and has a 10dp top
     * margin scaled by density.
     */
    private LinearLayout createRowLayout(Context context) {
        LinearLayout row = null;
        if (context != null) {
            row = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, Math.round(10 * density), 0, 0);
            row.setLayoutParams(layoutParams);
            row.setOrientation(LinearLayout.HORIZONTAL);
        }
        return row;
    } 

}
