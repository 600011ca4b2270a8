/*
 * A Gson factory that returns one shared adapter when the requested raw type is exactly one of two
 * classes, and null otherwise so Gson keeps searching.
 */
package typeadapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import com.google.gson.reflect.TypeToken;

public class PairTypeFactory implements TypeAdapterFactory {
    public final TypeAdapter typeAdapter;
    public final Class firstType;
    public final Class secondType;

    public PairTypeFactory(Class firstType, Class secondType, TypeAdapter typeAdapter) {
        this.firstType = firstType;
        this.secondType = secondType;
        this.typeAdapter = typeAdapter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // The comparison is by identity, so a subclass of either class is not served.
        return type.getRawType() == firstType || type.getRawType() == secondType ? typeAdapter : null;
    }

    @Override
    public String toString() {
        // The description lists the first type before the second.
        return "Factory[type=" + firstType.getName() + "+" + secondType.getName() + ",adapter=" + typeAdapter + "]";
    }
}
