/*
 * Shows a list of POTopic objects as one horizontally scrolling row of clickable '#topic#' chips.
 * Each setData overload stores the list and options, then calls layoutTopics. layoutTopics clears
 * this view, builds chips through createTopicView and adds them to a single row from
 * createRowLayout. It wraps that row in a HorizontalScrollView with the scroll bar hidden.
 * marginEnabled, paddingEnabled, style, clickListener and maxCount are read during layout and keep
 * their values between calls, so they must be set before the layout that should use them.
 */
package com.yixia.videoeditor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POTopic;

import java.util.ArrayList;
import java.util.List;

public class TopicSignleView extends LinearLayout {
    private Context context;
    private int spacing = 10;
    private List<POTopic> topics;
    private OnClickListener clickListener;
    private float density;
    /**
     * Upper bound on chips per layout, read from the MyPageTopicView attribute at index 0; -1, the
     * default, means no limit.
     */
    private int maxCount = -1;
    /**
     * Selects chip background and text color in createTopicView; 1 and any value outside 2 to 6
     * use the default branch.
     */
    private int style = 1;
    /**
     * True gives the row a 10dp top margin; false gives none.
     */
    private boolean marginEnabled = true;
    /**
     * True gives the row a left padding of 32 pixels; false gives none.
     */
    private boolean paddingEnabled = true;

    public TopicSignleView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public TopicSignleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TopicSignleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * Turns spacing of 10 into pixels by density, e.g. density 2 gives 20. maxCount is read only
     * when the view is inflated with attributes; code-built views keep -1.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        density = DeviceUtils.getScreenDensity(context);
        spacing = Math.round(spacing * density);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.MyPageTopicView);
            maxCount = typedArray.getInt(0, -1);
        }
    }
    
    /**
     * Keeps the current listener and padding flag; only the margin flag and the list are replaced.
     */
    public void setData(Context context, List<POTopic> list,boolean isMarginEnabled) {
        marginEnabled = isMarginEnabled;
        if (list == null) {
            list = new ArrayList<POTopic>();
        }
        topics = list;
        layoutTopics(context);
    }
    /**
     * Replaces list, listener and margin flag; paddingEnabled keeps its last value.
     */
    public void setData(Context context, List<POTopic> list,
            OnClickListener listener,boolean isMarginEnabled) {
        marginEnabled = isMarginEnabled;
        if (list == null) {
            list = new ArrayList<POTopic>();
        }
        topics = list;
        clickListener = listener;
        layoutTopics(context);
    }
    
    public void setData(Context context, List<POTopic> list,
            OnClickListener listener,boolean isMarginEnabled , boolean isPadding) {
        marginEnabled = isMarginEnabled;
        paddingEnabled = isPadding;
        if (list == null) {
            list = new ArrayList<POTopic>();
        }
        topics = list;
        clickListener = listener;
        layoutTopics(context);
    }
    
    /**
     * Lays out the stored topics again with the new listener. If no setData came first, topics is
     * null, the exception is caught and logged in layoutTopics, and nothing is shown.
     */
    public void setTagOnClickListener(Context context,OnClickListener listener) {
        clickListener = listener;
        layoutTopics(context);
    }
    /**
     * Leaves marginEnabled and paddingEnabled at their current values.
     */
    public void setData(Context context, List<POTopic> list,
            OnClickListener listener) {
        if (list == null) {
            list = new ArrayList<POTopic>();
        }
        topics = list;
        clickListener = listener;
        layoutTopics(context);
    }
    public void layoutTopics(Context context) {
        removeAllViews();
        this.context = context;
        int screenWidth = DeviceUtils.getScreenWidth(context)
                - DensityUtils.dp2px(context, 30);
        LinearLayout row = createRowLayout(context);
        HorizontalScrollView hsv = new HorizontalScrollView(context);
        hsv.setHorizontalScrollBarEnabled(false);
        // Each chip gets a 1dp margin on the left, top and bottom, and spacing on the right.
        int margin = DensityUtils.dp2px(context, 1);
        try {
            // Any failure in building the labels, such as a null entry in the list, is logged and
            // ends the layout. Because the row is attached only after the loop, nothing is
            // shown in that case.
            int size = topics.size();
            int widthCount = 0;
            for (int i = 0; i < size; i++) {
                String label = null;
                // Title wins over content when non-empty. For example, title 'cat' becomes
                // '#cat#', while content '#cat' already starts with '#' and is kept as is.
                if (!StringUtils.isEmpty(topics.get(i).title)) {
                    label = topics.get(i).title;
                } else {
                    label = topics.get(i).content;
                }
                if (label != null && !label.startsWith("#")) {
                            label = "#" + label + "#";
                }
                // A null label happens only when the title is empty and content is null. It is
                // skipped.
                if (label == null) {
                    continue;
                }
                TextView textView = createTopicView(context, i, label,
                        topics.get(i));
                // Estimated width is text width plus 20dp, the chip's left and right padding.
                float labelWidth = textView.getPaint().measureText(label);
                labelWidth = labelWidth + DensityUtils.dp2px(context, 20);

                // stops once maxCount labels are shown; -1 means no limit
                if (maxCount != -1 && row.getChildCount() >= maxCount) {
                    break;
                }

                // In an empty row index 0 is also the end, so both branches add chips in list
                // order with identical margins.
                if (widthCount == 0) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);

                    layoutParams.setMargins(margin, margin, spacing, margin);
                    widthCount += labelWidth;
                    row.addView(textView, 0, layoutParams);
                } else {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(margin, margin, spacing, margin);
                    widthCount += labelWidth + spacing;
                    row.addView(textView, layoutParams);
                }
            }
            // The row and scroll view are attached after the loop, once at least one label is in it.
            if (row.getChildCount() > 0) {
                hsv.addView(row);
                addView(hsv);
            }
        } catch (Exception e) {
            Logger2.error(e);
        }
    }
    
    public void setStyle(int style){
        this.style = style;     
    }

    /**
     * The id is the list position and the tag is the POTopic itself, so a click listener can read
     * the topic back from the clicked view.
     */
    private TextView createTopicView(Context context, int adapterPosition, String topicCont , POTopic topic) {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        textView.setLayoutParams(layoutParams);
        textView.setTextSize(12f);
        textView.setId(adapterPosition);
        textView.setText(topicCont);
        textView.setTag(topic);
        textView.setGravity(Gravity.CENTER);
        
        // The default branch covers style 1 and every unlisted value; cases 2 to 6 each pick their
        // own background and text color.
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
        case 4:
            textView.setBackgroundResource(R.drawable.mytopic_shape_orange);
            textView.setTextColor(getResources().getColor(R.color.white));
            break;
        case 5:
            textView.setBackgroundResource(R.drawable.mytopic_shape_yellow);
            textView.setTextColor(getResources().getColor(R.color.white));
            break;
        case 6:
            textView.setBackgroundResource(R.drawable.video_item_topic_shape_white);
            textView.setTextColor(getResources().getColor(R.color.my_expert_color));
            break;

        }

        // 10dp left and right padding here matches the 20dp added to each measured width in
        // layoutTopics.
        textView.setPadding(DensityUtils.dp2px(context, 10),
                DensityUtils.dp2px(context, 3),
                DensityUtils.dp2px(context, 10),
                DensityUtils.dp2px(context, 3));
        textView.setOnClickListener(clickListener);
        textView.setSingleLine(true);
        return textView;
    }

    /**
     * The top margin is scaled by density, but the 32 left padding is raw pixels, so that inset
     * looks smaller on denser screens.
     */
    private LinearLayout createRowLayout(Context context) {
        LinearLayout row = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if(marginEnabled){
            layoutParams.setMargins(0, Math.round(10 * density), 0, 0);
        }else{
            layoutParams.setMargins(0, 0, 0, 0);
        }
        row.setLayoutParams(layoutParams);
        row.setOrientation(LinearLayout.HORIZONTAL);
        if(paddingEnabled){
            row.setPadding(32, 0, 0, 0);
        }else{
            row.setPadding(0, 0, 0, 0);
        }
        return row;
    }
}
