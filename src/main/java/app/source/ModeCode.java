/*
 * Three string mode codes, "1" to "3", kept only in source.
 */
package app.source;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ModeCode {
    String MODE_ONE = "1";
    String MODE_TWO = "2";
    String MODE_THREE = "3";
}
