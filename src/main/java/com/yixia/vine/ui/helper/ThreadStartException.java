/*
 * A Throwable that carries a message the caller gives, and getMessage returns it unchanged.
 */
package com.yixia.vine.ui.helper;

public class ThreadStartException extends Throwable{
	private String message;
	public ThreadStartException(String message){
		this.message = message;
	}
	@Override
	public String getMessage() {
		return message;
	} 	
}
