// Stand-in for firebase-encoders-proto's encoder context: writes each field in protobuf wire format
// under its @Protobuf tag; nested objects go through their encoders, lists as repeated fields.
package N1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

import K1.c_2;
import K1.d_2;
import K1.e_2;
import encoders.EncodingException;
import metrics.DropReason;

/**
 * Unlike the library's protobuf encoder context, this stub has no branch for Map or Boolean
 * values: such a value reaches the lookup by class, which throws EncodingException unless an
 * encoder is registered for it.
 */
public final class ProtobufWriter implements e_2 {
    private final Map<Class<?>, d_2> encoders;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public ProtobufWriter(Map<Class<?>, d_2> encoders) {
        this.encoders = encoders;
    }

    public byte[] encode(Object value) throws IOException {
        encoder(value).a(value, this);
        return out.toByteArray();
    }

    private d_2 encoder(Object value) {
        d_2 encoder = encoders.get(value.getClass());
        if (encoder == null) {
            throw new EncodingException("No encoder for " + value.getClass().getName());
        }
        return encoder;
    }

    private static int tag(c_2 field) {
        Object protobuf = field.properties.get(N1.e_2.class);
        if (!(protobuf instanceof N1.e_2)) {
            throw new EncodingException("Field has no @Protobuf tag: " + field.name);
        }
        return ((N1.e_2) protobuf).tag();
    }

    private void varint(long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    @Override
    public e_2 d(c_2 field, long value) {
        if (value != 0) {
            varint((long) tag(field) << 3);
            varint(value);
        }
        return this;
    }

    @Override
    public e_2 a(c_2 field, Object value) throws IOException {
        if (value == null) {
            return this;
        }
        if (value instanceof Collection) {
            for (Object element : (Collection<?>) value) {
                a(field, element);
            }
        } else if (value instanceof DropReason) {
            d(field, ((DropReason) value).number);
        } else if (value instanceof Number) {
            d(field, ((Number) value).longValue());
        } else {
            byte[] bytes = value instanceof String ? ((String) value).getBytes(StandardCharsets.UTF_8)
                    : new ProtobufWriter(encoders).encode(value);
            varint(((long) tag(field) << 3) | 2);
            varint(bytes.length);
            out.write(bytes);
        }
        return this;
    }
}
