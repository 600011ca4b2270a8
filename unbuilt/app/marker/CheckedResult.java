package app.marker;

import com.google.errorprone.annotations.CheckReturnValue;

import si.j_2;

/**
 * 用于标识一个结果是被检查过的，其返回值需要被检查。
 */
@j_2
@CheckReturnValue
public interface CheckedResult {

}
