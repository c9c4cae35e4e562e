package app.metrics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** String and map helpers shared by the app's files. */
public final class StringUtils {
    private StringUtils() {
    }

    public static String concat(String first, Object second) {
        return first + second;
    }

    public static String finish(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    /** A map holding one annotation property: its type and the instance. */
    public static HashMap propertyOf(Class<?> type, Object property) {
        HashMap properties = new HashMap();
        properties.put(type, property);
        return properties;
    }

    public static Map unmodifiableCopy(HashMap properties) {
        return Collections.unmodifiableMap(new HashMap(properties));
    }
}
