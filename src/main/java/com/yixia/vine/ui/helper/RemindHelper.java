/*
 * Declares a static checkMessage method with an empty body, so calling it has no effect.
 */
package com.yixia.vine.ui.helper;

public class RemindHelper {
	public static void checkMessage(){
		
	}
}
