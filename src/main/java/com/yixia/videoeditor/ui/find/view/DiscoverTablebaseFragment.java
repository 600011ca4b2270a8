package com.yixia.videoeditor.ui.find.view;

import com.yixia.videoeditor.ui.base.fragment.FragmentPagePull;
import com.yixia.videoeditor.ui.view.ActionDialog;
import com.yixia.videoeditor.ui.view.ListCallbackHelper;

/**
 * Abstract base for paged pull lists that also act as a relation listener; listener is a public
 * field with no null guard here.
 */
public abstract class DiscoverTablebaseFragment<T> extends FragmentPagePull<T> implements ActionDialog.RelationListener,
		ListCallbackHelper.OnListEventListener {
	
	public PageChangeListener listener;
	/** 统计的来源页（所在的发现页），未设置时按 0 上报 */
	public PageRefer parentTab;

	public void setListener(PageChangeListener listener) {
		this.listener = listener;
	}
	
	/** A relation change from a dialog opened on a row: the pages here keep no relation state, so nothing to update. */
	@Override
	public void onRelationChanged(int resultCode, int action, Object newValue, String suid) {
	}

	public interface  PageChangeListener {
		void onPageSelected(int position);
		void onPageDeselected(int position);
	}
}
