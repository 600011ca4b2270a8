package com.yixia.vine.commom;

/**
 * 用户更改之间相互影响所需要的observer 状态值,本类中的值只能用于进行observer通讯，不允许其他任何模块使用
 * <li>因为不会在子线程中监听此observer, 所以在本枚举中捕获并复制Element值。
 * 
 */
public class CommonObserver {
	/**
	 * 捕获用户关注动作，关注用户后在粉丝列表中显示该用户
	 */
	public static final int OBSERVER_RELATION_ACTION = 1;
}
