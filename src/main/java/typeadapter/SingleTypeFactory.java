/*
 * A Gson factory that returns its adapter only when the requested raw type is exactly the stored
 * class, and null otherwise so Gson tries its next factory.
 */
package typeadapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import com.google.gson.reflect.TypeToken;

public class SingleTypeFactory implements TypeAdapterFactory {
    public final TypeAdapter typeAdapter;
    public final Class type;

    public SingleTypeFactory(Class type, TypeAdapter typeAdapter) {
        this.type = type;
        this.typeAdapter = typeAdapter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // The stored class is read through this.type because the parameter of the same name is a
        // TypeToken.
        return type.getRawType() == this.type ? typeAdapter : null;
    }

    @Override
    public String toString() {
        return "Factory[type=" + type.getName() + ",adapter=" + typeAdapter + "]";
    }
}
