/*
 * A LoadMoreListView subclass that adds only a selectedPosition field starting at -1; its three
 * constructors pass their arguments straight to the matching superclass constructors.
 */
package com.yixia.videoeditor.ui.record.view;

import android.content.Context;
import android.util.AttributeSet;

import com.yixia.videoeditor.ui.view.listview.LoadMoreListView;

public class ExpandableItemNotGroupMusicListView extends LoadMoreListView{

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
