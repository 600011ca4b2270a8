// Stand-in for the short-package copy of androidx.annotation.Nullable that generated bindings name.
package annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Nullable {
}
