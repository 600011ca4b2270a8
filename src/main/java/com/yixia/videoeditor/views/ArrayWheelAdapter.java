package com.yixia.videoeditor.views;

/**
 * 数组做数据的滚轮适配器，每项以 toString 显示。
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public String getItem(int index) {
		return index >= 0 && index < getItemsCount() ? String.valueOf(items[index]) : null;
	}

	@Override
	public int getMaximumLength() {
		int max = -1;
		for (int i = 0; i < getItemsCount(); i++) {
			max = Math.max(max, getItem(i).length());
		}
		return max;
	}
}
