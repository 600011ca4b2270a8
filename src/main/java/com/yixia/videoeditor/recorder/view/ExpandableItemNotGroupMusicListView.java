/*
 * A list view that adds no behaviour to its load-more parent. Each of the three constructors only
 * forwards its arguments to the matching parent constructor.
 */
package com.yixia.videoeditor.recorder.view;

import android.content.Context;
import android.util.AttributeSet;

import com.yixia.videoeditor.ui.view.listview.LoadMoreListView;

public class ExpandableItemNotGroupMusicListView extends LoadMoreListView  {

	private Integer selectedPosition = -1;

	public ExpandableItemNotGroupMusicListView(Context context) {
		super(context);
	}

	public ExpandableItemNotGroupMusicListView(Context context,
			AttributeSet attrs) {

		super(context, attrs);
	}

	public ExpandableItemNotGroupMusicListView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
