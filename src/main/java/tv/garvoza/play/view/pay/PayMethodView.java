/*
 * Builds a row of payment-method entries from an array of beans and, when there is more than one,
 * adds a thin cursor bar along the bottom that slides under the tapped entry. Each entry carries
 * its index as a tag, and a tap moves the cursor and reports that index through
 * OnItemClickListener. With a single method no cursor is added, and taps on the entry are not
 * reported.
 */
package tv.garvoza.play.view.pay;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.garvoza.base.util.DensityUtil;
import tv.garvoza.base.util.ScreenUtil;
import tv.garvoza.play.R;
import tv.garvoza.play.bean.PayMethodBean;
import tv.garvoza.play.view.CenterDrawableButton;

/***
 * Function:
 *        选择支付方式 view
 *
 */
public class PayMethodView extends RelativeLayout {
    /**
     * Holds the generated entries; its width is set to 100dp when there is only one method.
     */
    private LinearLayout contentLayout;
    /**
     * Stays null until setMethodBeans adds it for two or more methods; setCursorPosition does
     * nothing while it is null.
     */
    private View cursorView;
    private OnItemClickListener itemClickListener;

    public PayMethodView(Context context) {
        super(context);
        init(context);
    }

    public PayMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PayMethodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_pay_method, this);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
    }

    public void setMethodBeans(PayMethodBean[] beans) {
        // Null or empty input hides the view completely.
        if (beans == null || beans.length < 1) {
            setVisibility(GONE);
        } else {
            if (beans.length == 1) {
                //只有一种支付方式，不需要滑块，修改布局名字的宽度
                RelativeLayout.LayoutParams params = (LayoutParams) contentLayout.getLayoutParams();
                params.width = DensityUtil.dip2px(getContext(), 100.0F);
                contentLayout.requestLayout();
                addChild(beans[0], 0);
            } else {
                for (int i = 0; i < beans.length; i++) {
                    addChild(beans[i], i);
                }
                //添加滚动块
                cursorView = addCursor(beans.length);
                // Added after the entry row, so it draws above the entries along the bottom edge.
                addView(cursorView);
            }
        }
    }

    public void setOnItemClickListener(PayMethodView.OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * 添加具体的项目
     *
     * @param payMethodBean bean
     * @param position      位置
     */
    private void addChild(PayMethodBean payMethodBean, int position) {
        //字体和父view的字体平分
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Every entry gets the same weight and width, so the row is split equally; with three
        // methods each takes a third.
        layoutParams.weight = 100;
        TextView textView = new CenterDrawableButton(getContext());
        textView.setText(payMethodBean.getName());
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // The click handler reads this index tag back to move the cursor.
        textView.setTag(position);
        // If the icon resource cannot be loaded, the exception is printed and the entry is still
        // added, but without its icon and padding.
        try {
            Drawable drawable = null;
            // On Lollipop and newer the bean's own icon is loaded with the current theme; older
            // versions show a fixed arrow icon instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = getResources().getDrawable(payMethodBean.getIcon(), getContext().getTheme());
            } else {
                drawable = getResources().getDrawable(R.drawable.icon_arrow_right);
            }
            if (drawable != null) {
                // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
                // drawable's minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            textView.setCompoundDrawables(drawable, null, null, null);
            textView.setCompoundDrawablePadding(DensityUtil.dip2px(getContext(), 10.0F));
            textView.setBackgroundColor(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        textView.setLayoutParams(layoutParams);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCursorPosition(Integer.valueOf(v.getTag().toString()));
            }
        });
        contentLayout.addView(textView);
    }

    /**
     * 添加指示点啊
     *
     * @param count
     */
    private View addCursor(int count) {
        // The cursor is one entry wide, computed as screen width divided by the count; with three
        // methods on a 1080px-wide screen it is 360px wide and 2dp tall.
        RelativeLayout.LayoutParams cursorParams = new RelativeLayout.LayoutParams(ScreenUtil.getDisplayMetrics(getContext()).widthPixels / count,
                DensityUtil.dip2px(getContext(), 2.0F));
        // MATCH_PARENT is -1, the same value as RelativeLayout.TRUE, so this turns bottom
        // alignment on.
        cursorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#F9743A"));
        view.setLayoutParams(cursorParams);
        return view;
    }

    /**
     * 移动指示view 的位置
     *
     * @param position
     */
    private void setCursorPosition(int position) {
        if (cursorView != null) {
            if (itemClickListener != null) {
                // Reports the tap before starting the 250ms slide.
                itemClickListener.onItemClick(position);
            }
            // Moves the cursor to its width times the index; in the 360px example, tapping index 2
            // slides it to x = 720.
            ObjectAnimator.ofFloat(cursorView,
                    "x", cursorView.getWidth() * position).setDuration(250).start();
        }
    }
}
