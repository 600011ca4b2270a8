// Stand-in for the R8-renamed androidx.annotation.Nullable (b.o0_2) that generated bindings name.
package b;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface o0_2 {
}
