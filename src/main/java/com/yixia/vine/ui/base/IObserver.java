package com.yixia.vine.ui.base;

/** 数据变化的观察者：action 为动作，status 为结果状态，data 为附带数据 */
public interface IObserver {
	void update(int action, int status, Object data);
}
