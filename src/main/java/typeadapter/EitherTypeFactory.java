/*
 * A Gson factory that hands out one shared adapter when the requested raw type is exactly one of
 * two classes. For every other type it returns null, so Gson moves on to its next factory.
 */
package typeadapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import com.google.gson.reflect.TypeToken;

public class EitherTypeFactory implements TypeAdapterFactory {
    public final TypeAdapter typeAdapter;
    public final Class firstType;
    public final Class secondType;

    public EitherTypeFactory(Class firstType, Class secondType, TypeAdapter typeAdapter) {
        this.firstType = firstType;
        this.secondType = secondType;
        this.typeAdapter = typeAdapter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // The comparison is by identity, so subclasses of either class do not match.
        return type.getRawType() == firstType || type.getRawType() == secondType ? typeAdapter : null;
    }

    @Override
    public String toString() {
        // The description lists the second type before the first.
        return "Factory[type=" + secondType.getName() + "+" + firstType.getName() + ",adapter=" + typeAdapter + "]";
    }
}
