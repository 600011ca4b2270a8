/*
 * A Gson factory that serves one adapter for a base class and all of its subclasses. The adapter
 * is wrapped so that reads are checked against the exact type Gson asked for. Writes go straight
 * to the wrapped adapter. Reads are delegated first, and then a non-null result that is not an
 * instance of the requested type is rejected with JsonSyntaxException.
 */
package typeadapter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;

public class TypeHierarchyFactory implements TypeAdapterFactory {
    public final TypeAdapter typeAdapter;
    public final Class baseType;

    public TypeHierarchyFactory(Class baseType, TypeAdapter typeAdapter) {
        this.baseType = baseType;
        this.typeAdapter = typeAdapter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        // isAssignableFrom accepts the base type itself and any subtype; for example, base Number
        // accepts a request for Integer.
        if (!baseType.isAssignableFrom(rawType)) {
            return null;
        }
        // A new wrapper is created for each call, because each one holds its own requested raw
        // type.
        return new TypeAdapter() {

            @Override
            public void write(JsonWriter out, Object value) throws IOException {
                typeAdapter.write(out, value);
            }

            @Override
            public Object read(JsonReader in) throws IOException {
                Object result = typeAdapter.read(in);
                final Class<? super T> subtype = rawType;
                // Example: with base Number, a request for Integer, and an adapter that returns a
                // Double, the read fails with "Expected a java.lang.Integer but was
                // java.lang.Double"; a null result is returned as it is.
                if (result != null && !subtype.isInstance(result)) {
                    throw new JsonSyntaxException("Expected a " + subtype.getName()
                            + " but was " + result.getClass().getName());
                }
                return result;
            }
        };
    }

    @Override
    public String toString() {
        return "Factory[typeHierarchy=" + baseType.getName() + ",adapter=" + typeAdapter + "]";
    }
}
