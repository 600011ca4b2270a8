/*
 * Holds the int constants 0, 1 and 3; SOURCE retention keeps the annotation out of runtime.
 */
package app.report2;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface ReportActionType {
    int VALUE_0 = 0;
    int VALUE_1 = 1;
    int VALUE_3 = 3;
}
