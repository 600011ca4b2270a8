/*
 * Fixed-message error for when creating the native handle yields 0.
 */
package evmetia.veenginev4.exception;

/**
 * native初始化相关异常类：例如nativeCreate返回值为0的异常处理类
 *
 */
public class MInitException extends MException{

	public MInitException(){
		super("Throw an Exception: Can't create the native handle!");
	}
}
