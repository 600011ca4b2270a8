/*
 * Lays out a list of topic strings as ellipsized single-line chips in fixed-height rows, wrapping
 * by a width estimate. setData takes strings directly, and setDataFromSearch turns POTopic content
 * into '#content#' strings. Both store the list and listener and call layoutTopics. layoutTopics
 * inserts each chip at the front of its row and each finished row at the front of this view, so on
 * screen later labels sit left of earlier ones and later rows above earlier ones. Exceptions
 * during layout are logged and leave any rows already attached.
 */
package com.yixia.videoeditor.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.po.POTopic;

import java.util.ArrayList;
import java.util.List;

public class TopicView extends LinearLayout {
    private Context context;
    private int spacing = 10;
    private List<String> topics;
    private OnClickListener clickListener;
    private float density;
    /**
     * Values 2, 3 and 4 have their own look; any other value takes the default branch.
     */
    private int style = 1;
    public void setStyle(int style){
        this.style = style;     
    }

    private TextView createTopicView(Context context, int adapterPosition, String topicCont) {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        textView.setLayoutParams(layoutParams); 
        textView.setTextSize(12f);
        textView.setId(adapterPosition);
        textView.setText(topicCont);
        textView.setGravity(Gravity.CENTER);
        
        switch (style) {
        default:
            textView.setBackgroundResource(R.drawable.publish_topic_content_bg);
            textView.setTextColor(getResources().getColor(R.color.title_txt_color));
            break;
        case 2:
            textView.setBackgroundResource(R.drawable.reward_topic_shape);
            textView.setTextColor(getResources().getColor(R.color.my_expert_color));
            break;
        case 3:
            textView.setBackgroundResource(R.drawable.start_reward_topic_shape);
            textView.setTextColor(getResources().getColor(R.color.color_919191));
            break;
        // Only style 4 tags the chip with its label. It alternates backgrounds by position: even
        // positions get top_topic_style1 and odd get top_topic_style2.
        case 4:
               textView.setTag(topicCont);
               if (adapterPosition % 2 == 0) {
                textView.setBackgroundResource(R.drawable.top_topic_style1);
            } else {
                textView.setBackgroundResource(R.drawable.top_topic_style2);
            }
            textView.setTextColor(getResources().getColor(R.color.white));
            break;
        }

        textView.setPadding(DensityUtils.dp2px(context, 10),
                DensityUtils.dp2px(context, 5),
                DensityUtils.dp2px(context, 10),
                DensityUtils.dp2px(context, 5));
        // Combined with the single-line setting below, text that does not fit is cut with an
        // ellipsis at the end.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setOnClickListener(clickListener);
        textView.setSingleLine(true);
        return textView;
    }

    /**
     * Rows have a fixed height of 30dp and a 10dp top margin, both scaled from dp.
     */
    private LinearLayout createRowLayout(Context context) {
        LinearLayout row = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 30));
        layoutParams.setMargins(0, Math.round(10 * density), 0, 0);
        row.setLayoutParams(layoutParams);
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    public TopicView(Context context) {
        super(context);
        initDensity(context);
    }

    public TopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDensity(context);
    }

    /**
     * Turns the initial spacing of 10 into pixels by density, e.g. density 3 gives 30.
     */
    private void initDensity(Context context) {
        density = DeviceUtils.getScreenDensity(context);

        spacing = Math.round(spacing * density);
    }

    public void setData(Context context, List<String> list,
            OnClickListener listener) {
        if (list == null) {
            list = new ArrayList<String>();
        }
        topics = list;
        clickListener = listener;
        layoutTopics(context);
    }
    
    /**
     * Builds a fresh list, wrapping each topic's content as '#content#'; a null or empty list
     * gives an empty topic list and an empty view.
     */
    public void setDataFromSearch(Context context, List<POTopic> list,
            OnClickListener listener) {
        List<String> topicss = null;
        if(topicss == null){
            topicss = new ArrayList<String>();
            if(list == null || list.size() == 0){
            } else {
                for (int i = 0; i < list.size(); i++) {
                    topicss.add("#"+list.get(i).content+"#");
                }
            }
        }
        topics = topicss;
        clickListener = listener;
        layoutTopics(context);
    }

    public void layoutTopics(Context context) {
        removeAllViews();
        this.context = context;
        int screenWidth = DeviceUtils.getScreenWidth(context)
                - DensityUtils.dp2px(context, 30);
        LinearLayout row = createRowLayout(context);
        // If layout runs before any setData, topics is null, and the exception from topics.size()
        // is caught and logged here.
        try {
            int size = topics.size();
            int widthCount = 0;
            for (int i = 0; i < size; i++) {
                String label = topics.get(i);
                if (label == null) {
                    continue;
                }

                TextView textView = createTopicView(context, i, label);
                float labelWidth = textView.getPaint().measureText(label);
                labelWidth = labelWidth + DensityUtils.dp2px(context, 20);
                // Example with screenWidth 990, spacing 30 and chips 400 wide: widthCount goes
                // 400, then 830. A third chip needs 830+30+400=1260 > 990, so the filled row is
                // attached and a fresh one started.
                if (widthCount + spacing + labelWidth > screenWidth) {

                    // Each full row is inserted at index 0, so it appears above rows attached
                    // earlier.
                    addView(row, 0);
                    row = createRowLayout(context);

                    widthCount = 0;
                }
                if (widthCount == 0) {
                    widthCount += labelWidth;
                    // Inserting at 0 reverses order: A, B, C placed in turn show as C, B, A. The
                    // right margin on later chips separates them from the earlier chip now on
                    // their right.
                    row.addView(textView, 0);
                } else {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, spacing, 0);
                    widthCount += labelWidth + spacing;
                    row.addView(textView, 0, layoutParams);
                }
                // The row being filled is attached only when the last list element is placed, then
                // the loop ends.
                if (i == size - 1) {
                    addView(row, 0);
                    break;
                }
            }
        } catch (Exception e) {
            Logger2.error(e);
        }
    }

}
