/*
 * Turns a native status into hex text, e.g. 255 becomes "0xff".
 */
package evmetia.veenginev4.exception;

/**
 * native执行相关异常类：例如nativeSetProp返回值非0的异常类
 *
 */
public class MProcessException extends MException{
	
	public MProcessException(int nRet){
		super("Throw an Exception: 0x" + Integer.toHexString(nRet));
	}
}
