package com.yixia.videoeditor.ui.find.view;

import com.yixia.videoeditor.ui.base.fragment.FragmentPagePull;
import com.yixia.videoeditor.ui.view.ActionDialog;

/**
 * Abstract base for paged pull lists that also act as a relation listener; listener is a public
 * field with no null guard here.
 */
public abstract class DiscoverTablebaseFragment<T> extends FragmentPagePull<T> implements ActionDialog.RelationListener{
	
	public PageChangeListener listener;
	
	public interface  PageChangeListener {
		void onPageSelected(int position);
		void onPageDeselected(int position);
	}
}
