/*
 * Integer result codes: success is 1 and failures run from 2 upward, so none is 0.
 */
package com.lorleria.mvpowerlibrary.common;

public class ErrCode
{
	public static final int RESULT_OK            = 1;
	public static final int ERR_FAIL             = 2;
	public static final int ERR_INVALID_PARAMETER             = 3;
	public static final int ERR_NO_MEMORY             = 4;
	public static final int ERR_UNSUPPORTED             = 5;

}
