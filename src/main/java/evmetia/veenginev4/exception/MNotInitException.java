/*
 * Fixed-message error for when an object is used before its handle exists.
 */
package evmetia.veenginev4.exception;

/**
 * 未初始化相关异常类：例如对象未初始化即被调用的异常处理类
 *
 */
public class MNotInitException extends MException{
	
    public MNotInitException(){
    	super("Throw an Exception: Not Init");
	}
}
