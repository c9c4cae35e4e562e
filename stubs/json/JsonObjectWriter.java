// Stand-in for firebase-encoders' JSON encoder context: writes each field by its descriptor's name,
// nested objects through their encoders, and fails on a type it has no encoder for.
package json;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;
import java.util.function.Function;

import K1.c_2;
import K1.d_2;
import K1.e_2;

public final class JsonObjectWriter implements e_2 {
    public final JsonWriter writer;
    private final Map<Class<?>, d_2> objectEncoders;
    private final Map<Class<?>, Function<Object, String>> valueEncoders;
    private final d_2 fallbackEncoder;
    private final boolean ignoreNulls;

    public JsonObjectWriter(Writer writer, Map<Class<?>, d_2> objectEncoders, Map<Class<?>, Function<Object, String>> valueEncoders,
            d_2 fallbackEncoder, boolean ignoreNulls) {
        this.writer = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNulls = ignoreNulls;
    }

    public JsonObjectWriter add(Object value) throws IOException {
        write(value);
        return this;
    }

    public void finish() throws IOException {
        writer.flush();
    }

    @Override
    public e_2 a(c_2 field, Object value) throws IOException {
        if (value != null || !ignoreNulls) {
            writer.name(field.name);
            write(value);
        }
        return this;
    }

    @Override
    public e_2 d(c_2 field, long value) throws IOException {
        writer.name(field.name).value(value);
        return this;
    }

    private void write(Object value) throws IOException {
        if (value == null) {
            writer.nullValue();
        } else if (value instanceof String) {
            writer.value((String) value);
        } else if (value instanceof Number) {
            writer.value((Number) value);
        } else if (value instanceof Boolean) {
            writer.value((Boolean) value);
        } else if (value instanceof Enum) {
            writer.value(((Enum<?>) value).name());
        } else if (value instanceof Collection) {
            writer.beginArray();
            for (Object element : (Collection<?>) value) {
                write(element);
            }
            writer.endArray();
        } else if (valueEncoders.containsKey(value.getClass())) {
            writer.value(valueEncoders.get(value.getClass()).apply(value));
        } else {
            // Maps and arrays also land here and, with no encoder registered, make the fallback
            // throw; the library writes a Map as an object and an array as a JSON array.
            d_2 encoder = objectEncoders.getOrDefault(value.getClass(), fallbackEncoder);
            writer.beginObject();
            encoder.a(value, this);
            writer.endObject();
        }
    }
}
