package com.yixia.vine.ui.base.fragment;

/** 列表数据变化时通知刷新 */
public interface IListObservable {
	void refresh();

	void notifyDataSetChanged();
}
