/*
 * Base checked exception that passes its message string to Exception.
 */
package evmetia.veenginev4.exception;

/**
 * 异常处理基类，java层所有异常都继承自MException
 * 
 */
public class MException extends Exception{

	public MException(String message) {
		super(message);					
	}
}
