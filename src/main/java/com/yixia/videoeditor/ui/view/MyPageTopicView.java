/*
 * Lays topics out as chips that wrap into rows, using nested horizontal LinearLayouts as a flow
 * layout. setData stores the list and click listener, then calls layoutTopics. layoutTopics clears
 * every child, measures each chip's text to decide whether it fits in the current row, and stops
 * once the row limit read from XML is reached. Chips are built by createTopicView in the style
 * chosen by setStyle, so setStyle must come before the layout pass to take effect.
 */
package com.yixia.videoeditor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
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

/**
 * 可以展示多个话题的View,使用流布局，可通过属性限制最大行数。
 * 注意：setData(Context, List<POTopic>, OnClickListener)方法和layoutTopics(Context)方法会重新布局话题View，
 * 传给list的数据不能重复存在，否则将会添加多个重复的话题view
 */
public class MyPageTopicView extends LinearLayout {

    private Context context;

    /**
     * Gap after each chip; initAttributes scales the 10 to pixels, for example 30 px at density 3.
     */
    private int itemMargin = 10;//两边之间的间距

    //最大行数，-1表示不限制
    private int maxRows = -1;

    private List<POTopic> topics;

    private int style = 1;

    private float density;

    private OnClickListener clickListener;

    public MyPageTopicView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public MyPageTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MyPageTopicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        density = DeviceUtils.getScreenDensity(context);
        itemMargin = Math.round(itemMargin * density);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.MyPageTopicView);
            // Index 0 of the MyPageTopicView styleable is read as the row limit; without
            // attributes or that value it stays -1, meaning no limit.
            maxRows = typedArray.getInt(0, -1);
        }
    }

    //设置话题的内容
    public void setData(Context context, List<POTopic> list, OnClickListener clickListener) {
        this.topics = list;
        // A null list becomes empty, so layoutTopics then only clears the view.
        if (this.topics == null) {
            this.topics = new ArrayList<POTopic>();
        }

        this.clickListener = clickListener;

        layoutTopics(context);
    }

    public void layoutTopics(Context context) {
        // 清除上次的view
        removeAllViews();

        this.context = context;

        // Width available for chips: the screen width less 30 dp.
        int windowsWidth = DeviceUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 30.0F);

        int rows = 0;
        LinearLayout rowLayout = createRow(context);
        int padding = DensityUtils.dp2px(context, 1.0F);

        try {
            int checker = 0;//当前行已占用的宽度

            int size = topics.size();

            for (int i = 0; i < size; i++) {
                String item = null;

                // The label is the title, or the content when the title is empty. It is wrapped as
                // #text# unless it already starts with #, and a topic with neither is skipped.
                if (!StringUtils.isEmpty(topics.get(i).title)) {
                    item = topics.get(i).title;
                } else {
                    item = topics.get(i).content;
                }

                if (item != null && !item.startsWith("#")) {
                    item = "#" + item + "#";
                }

                if (item == null) {
                    continue;
                }
                TextView txtView = createTopicView(context, i, item, topics.get(i));
                Paint fpaint = txtView.getPaint();
                // Measured text plus 20 dp, matching the 10 dp left and right padding set in
                // createTopicView.
                float lineWidth = fpaint.measureText(item) + DensityUtils.dp2px(context, 20.0F);

                // Wrap test: with 990 px available and a 30 px margin, a row already holding 900
                // px cannot take a 70 px chip, since 900 + 30 + 70 = 1000 > 990. The full row is
                // attached and the chip starts a new one.
                if (checker + itemMargin + lineWidth > windowsWidth) {
                    addView(rowLayout);
                    rowLayout = createRow(context);
                    rows = rows + 1;
                    checker = 0;
                }

                // Once rows reaches maxRows the pass stops before attaching the pending row. With
                // maxRows 1, the first overflow attaches row one and returns, so later topics
                // never show.
                if (maxRows != -1 && rows >= maxRows) {
                    return;
                }

                // The first chip in a row adds only its width; later chips add width plus margin,
                // matching the margin counted in the wrap test.
                if (checker == 0) {
                    LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    pm.setMargins(padding, padding, itemMargin, padding);
                    checker = (int) (checker + lineWidth);
                    rowLayout.addView(txtView, 0, pm);
                } else {
                    LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    pm.setMargins(padding, padding, itemMargin, padding);
                    checker = (int) (checker + (lineWidth + itemMargin));
                    rowLayout.addView(txtView, pm);
                }
                // The final row is attached only when the last index is placed; earlier rows are
                // attached by the wrap test.
                if (i == size - 1) {
                    addView(rowLayout);
                    break;
                }
            }
        } catch (Exception e) {
            // Errors, such as a null topics list when layoutTopics runs before setData, are logged
            // and leave the rows attached so far.
            Logger2.error(e);
        }

    }

    /**
     * @param style 话题样式，1为默认样式
     */
    public void setStyle(int style) {
        this.style = style;
    }

    private TextView createTopicView(Context context, int id, String text, POTopic data) {
        TextView item = new TextView(context);
        item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        item.setTextSize(12);
        // The id is the topic's index and the tag holds the POTopic, so the shared click listener
        // can tell chips apart.
        item.setId(id);
        item.setText(text);
        item.setTag(data);
        item.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        // Styles 2 to 6 pick other backgrounds and text colours; style 1 and any unknown value use
        // the default.
        switch (style) {
            case 2:
                item.setBackgroundResource(R.drawable.reward_topic_shape);
                item.setTextColor(getResources().getColor(R.color.my_expert_color));
                break;
            case 3:
                item.setBackgroundResource(R.drawable.start_reward_topic_shape);
                item.setTextColor(getResources().getColor(R.color.color_919191));
                break;
            case 4:
                item.setBackgroundResource(R.drawable.mytopic_shape_orange);
                item.setTextColor(getResources().getColor(R.color.white));
                break;
            case 5:
                item.setBackgroundResource(R.drawable.mytopic_shape_yellow);
                item.setTextColor(getResources().getColor(R.color.white));
                break;
            case 6:
                item.setBackgroundResource(R.drawable.video_item_topic_shape_white);
                item.setTextColor(getResources().getColor(R.color.my_expert_color));
                break;
            case 1:
            default:
                item.setBackgroundResource(R.drawable.publish_topic_content_bg);
                item.setTextColor(getResources().getColor(R.color.title_txt_color));
                break;
        }
        item.setPadding(DensityUtils.dp2px(context, 10.0F), DensityUtils.dp2px(context, 5.0F),
                DensityUtils.dp2px(context, 10.0F), DensityUtils.dp2px(context, 5.0F));

        item.setEllipsize(TextUtils.TruncateAt.END);

        item.setOnClickListener(this.clickListener);

        item.setSingleLine(true);
        return item;
    }


    private LinearLayout createRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each row gets a 10 dp top gap, scaled by the same density as itemMargin.
        params.setMargins(0, Math.round(10 * density), 0, 0);
        row.setLayoutParams(params);
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

}
