/*
 * A text label that counts new chat messages and shows that count on a padded 13sp button. add()
 * only raises the count and clear() zeroes it and hides the button. Text and visibility change
 * only when notifyDataChanged() is called.
 */
package tv.garvoza.play.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import tv.garvoza.base.util.DensityUtil;
import tv.garvoza.play.R;

public class MoreMessageButton extends TextView{

	/**
	 * Messages counted since the last clear(); the label does not follow it until
	 * notifyDataChanged() runs.
	 */
	private int num;

	public MoreMessageButton(Context context) {
		super(context);
		init(context);
	}

	public MoreMessageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MoreMessageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context){
		int size = 13;
		setTextSize(size);
		int left = DensityUtil.dip2px(context, 10f);
		int top = DensityUtil.dip2px(context, 5f);
		setBackgroundResource(R.drawable.btn_message_more);
		setPadding(left, top, left, top);
	}

	public void add(){
		num++;
	}

	public void clear(){
		num = 0;
		setVisibility(View.GONE);
	}

	public void notifyDataChanged(){
		// At zero the visibility is left as it is, so a button hidden by clear() stays hidden.
		if(num > 0){
			setVisibility(View.VISIBLE);
		}
		// The label caps at 99+; for example, 150 counted messages show the same text as 100.
		if(num > 99){
			setText("99+条新消息");
		}else{
			setText(String.format(Locale.CHINA, "%d条新消息", num));
		}
	}

}
