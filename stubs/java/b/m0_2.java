// Stand-in for the R8-renamed androidx.annotation.NonNull (b.m0_2) that generated bindings name.
package b;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface m0_2 {
}
