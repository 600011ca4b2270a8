/*
 * Holds the int source constants 1, 2, 3, 5, 7 and 20; SOURCE retention keeps the annotation out
 * of runtime.
 */
package app.report2;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface ReportSourceType {
    int VALUE_1 = 1;
    int VALUE_2 = 2;
    int VALUE_3 = 3;
    int VALUE_5 = 5;
    int VALUE_7 = 7;
    int VALUE_20 = 20;
}
