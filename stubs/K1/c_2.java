// Stand-in for firebase-encoders' FieldDescriptor: a field's name and its annotation properties
// (such as its protobuf tag, keyed by N1.e_2.class).
package K1;

import java.util.Collections;
import java.util.Map;

public final class c_2 {
    public final String name;
    public final Map<Class<?>, Object> properties;

    public c_2(String name, Map<Class<?>, Object> properties) {
        this.name = name;
        this.properties = properties;
    }

    public static c_2 a(String name) {
        return new c_2(name, Collections.emptyMap());
    }
}
