package app.marker;

import com.google.errorprone.annotations.CheckReturnValue;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * 用于标识一个结果是被检查过的，其返回值需要被检查。
 */
@ParametersAreNonnullByDefault
@CheckReturnValue
public interface CheckedResult {

}
