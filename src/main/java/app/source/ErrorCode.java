/*
 * Seven string error codes, "1002" through "1008", as source-only annotation constants.
 */
package app.source;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ErrorCode {
    String ERROR_1002 = "1002";
    String ERROR_1003 = "1003";
    String ERROR_1004 = "1004";
    String ERROR_1005 = "1005";
    String ERROR_1006 = "1006";
    String ERROR_1007 = "1007";
    String ERROR_1008 = "1008";
}
