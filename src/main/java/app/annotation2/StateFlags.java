/*
 * Source-retained annotation with no elements, only four int constants: 1, 2, 101 and 102.
 */
package app.annotation2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StateFlags {

    int STATE_PRIMARY = 1;

    int STATE_SECONDARY = 2;

    int STATE_EXTENDED = 101;

    int STATE_EXTENDED_ALT = 102;
}
