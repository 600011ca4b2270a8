// Stand-in for androidx.room's @Query (Room is not served): kept for the entity and DAO sources;
// nothing reads it at run time.
package androidx.room;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface Query {
    String value();
}
