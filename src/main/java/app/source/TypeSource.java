/*
 * Two string type codes, "1" and "2", kept only in source.
 */
package app.source;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TypeSource {
    String TYPE_ONE = "1";
    String TYPE_TWO = "2";
}
