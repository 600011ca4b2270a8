/*
 * Wraps one inflated layout in a LinearLayout; all three constructors inflate it, so the view
 * works whether it is created in code or from XML.
 */
package tv.garvoza.play.view.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import tv.garvoza.play.R;

/**
 * Function:购买确认信息界面
 *
 */

public class PayMsgInfoView extends LinearLayout {


    public PayMsgInfoView(Context context) {
        super(context);
        init(context);
    }

    public PayMsgInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PayMsgInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Attaches the layout's views under this LinearLayout, not as a separate detached tree.
        LayoutInflater.from(context).inflate(R.layout.pay_list_footer_view, this);
    }
}
