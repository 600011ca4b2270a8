package typeadapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class TypeHierarchyFactoryTest {

    @Test(expected = JsonSyntaxException.class)
    public void aValueOfAnotherSubtypeIsRefused() {
        TypeAdapter<Number> longs = new TypeAdapter<Number>() {
            @Override
            public void write(JsonWriter out, Number value) throws IOException {
                out.value(value);
            }

            @Override
            public Number read(JsonReader in) throws IOException {
                return in.nextLong();
            }
        };
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new TypeHierarchyFactory(Number.class, longs)).create();
        gson.fromJson("5", Integer.class);
    }
}
