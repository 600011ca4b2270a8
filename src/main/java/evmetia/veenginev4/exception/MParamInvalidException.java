/*
 * Argument error that carries either the caller's message or a default one; MMediaSrc throws both.
 */
package evmetia.veenginev4.exception;

/**
 * 参数非法相关异常类：从java层可捕获的异常处理类
 *
 */
public class MParamInvalidException extends MException{
	
	public MParamInvalidException(String message) {
		super(message);					
	}
	
	public MParamInvalidException() {
		super("Throw an Exception: Param Invalid!");					
	}

}
