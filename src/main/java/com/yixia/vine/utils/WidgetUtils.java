/*
 * Wraps an Activity so callers can fill its views by id with text, images, backgrounds and spinner
 * items, and adds static helpers that work on a given View, TimePicker or ListView. Every instance
 * method searches the Activity passed to the constructor and casts what findViewById returns, so
 * each id must name a view of the expected type. The image and background setters do nothing for
 * null input, leaving the view as it was.
 */
package com.yixia.vine.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;

/**
 * 窗体组件工具类
 * 
 * @ClassName: WidgetUtils.java
 */
public class WidgetUtils {

	/**
	 * Activity whose view tree every instance method searches; set once by the constructor.
	 */
	private Activity ctx;

	public WidgetUtils(Activity ctx) {
		this.ctx = ctx;
	}

	/**
	 * 设置文本框的值
	 * 
	 * @param resId
	 * @param value
	 */
	public void setValueByTextView(int resId, String value) {
		if (IsUtils.isNullOrEmpty(value)) {
			value = "";
		}

		((TextView) ctx.findViewById(resId)).setText(value);
	}

	/**
	 * 获取文本框值
	 * 
	 * @param resId
	 */
	public String getValueByTextView(int resId) {
		// The text is trimmed, so "  ab " comes back as "ab".
		return ((TextView) ctx.findViewById(resId)).getText().toString().trim();
	}

	/**
	 * 设置文本框的值
	 * 
	 * @param resId
	 * @param value
	 */
	public void setValueByTextView(int resId, CharSequence value) {
		if (TextUtils.isEmpty(value)) {
			value = "";
		}

		((TextView) ctx.findViewById(resId)).setText(value);
	}

	/**
	 * 设置文本框的值
	 * 
	 * @param resId
	 * @param value
	 */
	public static void setValueByTextView(View v, int resId, String value) {
		if (v != null) {
			if (IsUtils.isNullOrEmpty(value)) {
				value = "";
			}

			((TextView) v.findViewById(resId)).setText(value);
		}
	}

	/**
	 * 设置ImageView的Bitmap
	 * 
	 * @param resId
	 * @param b
	 */
	public void setImageByImageView(int resId, Bitmap b) {
		// A recycled bitmap cannot be drawn, so it is skipped like null and the view keeps its old
		// image.
		if (b != null && !b.isRecycled()) {
			((ImageView) ctx.findViewById(resId)).setImageBitmap(b);
		}
	}

	/**
	 * 设置ImageView的Drawable
	 * 
	 * @param resId
	 * @param d
	 */
	public void setImageByImageView(int resId, Drawable d) {
		if (d != null) {
			((ImageView) ctx.findViewById(resId)).setImageDrawable(d);
		}
	}

	/**
	 * 设置View背景
	 * 
	 * @param resId
	 * @param d
	 */
	public void setBackground(int resId, Drawable d) {
		if (d != null) {
			ctx.findViewById(resId).setBackgroundDrawable(d);
		}
	}
	
	/**
	 * 设置时间选择器
	 * @param tp
	 * @param datetime
	 */
	public static void setValue(TimePicker tp, String datetime) {
		if (tp == null || IsUtils.isNullOrEmpty(datetime))
			return;
		
		datetime = StringUtils.trim(datetime);
		// For "2014-05-01 08:30" the second part gives "08" and "30", so hour 8 and minute 30; a
		// plain "08:30" uses the first part, and extra pieces such as seconds are ignored.
		String[] ss = datetime.split(" ");
		if (ss.length == 2) {// 包含日期
			ss = ss[1].split(":");
		} else {
			ss = ss[0].split(":");
		}
		
		// Fewer than two pieces leave the picker unchanged, while non-numeric pieces make parseInt
		// throw NumberFormatException.
		if (ss.length >= 2) {
			tp.setCurrentHour(Integer.parseInt(ss[0]));
			tp.setCurrentMinute(Integer.parseInt(ss[1]));
		}
	}

	/**
	 * Spinner設置适配器
	 * @param spinner
	 * @param list
	 */
	public boolean setAdapter(Spinner spinner, ArrayList<String> list) {
		boolean flag = true;

		// A null list still gets an empty adapter, which clears the spinner, and false tells the
		// caller no data was given.
		if(list == null) {
			flag = false;
			list = new ArrayList<String>();
		}

		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);

		return flag;
	}
	
	//计算 listview的高度
	  public static int getListViewHeightBasedOnChildren(ListView listView,int itemtotal) {
	        int totalHeight = 0;
	        ListAdapter mListAdapter = listView.getAdapter();
	        if (null == mListAdapter) {
	            return itemtotal;
	        }
	        // Dividers sit only between rows, so three rows of 50 px with a 2 px divider give 150
	        // + 2 * 2 = 154.
	        for (int i = 0 ; i < mListAdapter.getCount(); i++) {
	            View listItem = mListAdapter.getView(i, null, listView);
	            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
	            listItem.measure(0, 0);// 计算子项View 的宽高
	            int h = listItem.getMeasuredHeight();
	            totalHeight += h;
	        }
	        //最后加上分割线的总高度
	        
	        return totalHeight + (listView.getDividerHeight() * (mListAdapter.getCount() - 1));

	    }

}
