/*
 * Wires a search EditText, found by android.R.id.edit, into the filter. A text change filters at
 * once when no load is running, and otherwise just stores the keyword for onDataLoaded to apply
 * after the load. afterTextChanged swaps the right-hand drawable between a clear icon and a
 * transparent placeholder. The touch listener empties the field when a finger lifts inside the
 * right-hand 38dp strip.
 */
package com.yixia.videoeditor.ui.base.fragment;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.EditText;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.StringUtils;

import java.util.List;

/**
 * 用户增加过滤和搜索功能的数据列表
 */
public abstract class FragmentFilterSearch<T> extends FragmentFilter<T>
		implements TextWatcher {

	/**
	 * 搜索关键字输入框
	 */
	protected EditText searchInput;

	/**
	 * 输入框中的清除按钮图片
	 */
	private Drawable clearIcon;

	/**
	 * 输入框的占位图片(没有任何图片)
	 */
	private Drawable placeholderIcon;

	/**
	 * 清除按钮是否隐藏
	 */
	private boolean clearIconHidden = true;

	private OnTouchListener touchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			NBSEventTrace.onTouchEvent(v, event);
			boolean result = false;
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				// The 38dp strip is converted to pixels by density; at density 3 it is 114px, so
				// in a 1080px-wide field a lift at x above 966 clears the text.
				float clearButtonWidth = 38 * ScreenUtils
						.getDensity(v.getContext());
				if (((int) event.getX()) > (v.getWidth() - clearButtonWidth)
						&& !TextUtils.isEmpty(searchInput.getText())) {
					searchInput.setText("");
					int inputType = searchInput.getInputType();
					// The field handles this up event with its input type set to TYPE_NULL, then
					// gets its previous type back.
					searchInput.setInputType(InputType.TYPE_NULL);
					searchInput.onTouchEvent(event);
					searchInput.setInputType(inputType);
					// Only a clearing tap is consumed; every other touch returns false and reaches
					// the EditText as usual.
					result = true;
				}
				break;
			default:
				break;
			}
			return result;
		}
	};

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 搜索输入框
		searchInput = (EditText) view.findViewById(android.R.id.edit);
		searchInput.addTextChangedListener(this);
		searchInput.setOnTouchListener(touchListener);
		Resources res = getResources();
		placeholderIcon = res.getDrawable(R.drawable.transparent);
		clearIcon = res.getDrawable(R.drawable.txt_search_clear);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// clearIconHidden limits drawable changes to the moments the text turns empty or
		// non-empty, not every keystroke.
		if (TextUtils.isEmpty(s)) {
			if (!clearIconHidden) {
				searchInput.setCompoundDrawablesWithIntrinsicBounds(null,
						null, placeholderIcon, null);
				clearIconHidden = true;
			}
		} else {
			if (clearIconHidden) {
				searchInput.setCompoundDrawablesWithIntrinsicBounds(null,
						null, clearIcon, null);
				clearIconHidden = false;
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Logger.debug("[FragmentFilterSearch]" + "isLoadOver " + isLoadOver);
		Logger.debug("[FragmentFilterSearch]" + "s " + s);

		// isLoadOver is false while a LoadTask runs; the keyword is then only stored and applied
		// by onDataLoaded.
		if (isLoadOver) {
			getFilter().filter(s.toString());
			// filter is asynchronous, so this call runs before the new results are published;
			// publishResults calls onFilterUpdated again.
			onFilterUpdated();
		} else {
			keyword = s.toString();
		}
	}

	@Override
	protected void onDataLoaded(List<T> items, String errorMessage) {
		super.onDataLoaded(items, errorMessage);
		// Reapplies a stored keyword so freshly loaded data is shown filtered.
		if (!StringUtils.isEmpty(getKeyword())) {
			getFilter().filter(getKeyword());
		}
	}
}
