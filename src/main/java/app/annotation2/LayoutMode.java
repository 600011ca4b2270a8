/*
 * Source-retained annotation that only carries the int constant MODE_DEFAULT, equal to 1.
 */
package app.annotation2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LayoutMode {
    int MODE_DEFAULT = 1;
}
