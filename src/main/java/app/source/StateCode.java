/*
 * Two integer state codes, 1 and 2, kept only in source.
 */
package app.source;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StateCode {
    int STATE_ONE = 1;
    int STATE_TWO = 2;
}
