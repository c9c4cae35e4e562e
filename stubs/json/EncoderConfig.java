// Stand-in for firebase-encoders' JSON encoder builder: object encoders and value encoders by
// class, the encoder for anything else, and whether null fields are left out.
package json;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import K1.d_2;
import encoders.EncodingException;

public final class EncoderConfig {
    public final Map<Class<?>, d_2> objectEncoders = new HashMap<>();
    public final Map<Class<?>, Function<Object, String>> valueEncoders = new HashMap<>();
    public final d_2 fallbackEncoder = (value, context) -> {
        throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    };
    public boolean ignoreNulls;

    public EncoderConfig register(Class<?> type, d_2 encoder) {
        objectEncoders.put(type, encoder);
        return this;
    }
}
