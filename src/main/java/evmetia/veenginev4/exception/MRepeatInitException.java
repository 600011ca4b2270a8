/*
 * Fixed-message error for when init runs on an object that already holds a handle.
 */
package evmetia.veenginev4.exception;

/**
 * 重复初始化相关异常类：例如在mHandle不为0的时候继续初始化该handle的异常类
 *
 */
public class MRepeatInitException extends MException{

	public MRepeatInitException(){
		super("Throw an Exception: Repeat Init!");
	}
}
