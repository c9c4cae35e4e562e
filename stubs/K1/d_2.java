// Stand-in for firebase-encoders' ObjectEncoder: writes a value's fields into a context (K1.e_2).
package K1;

import java.io.IOException;

public interface d_2 {
    void a(Object value, Object context) throws IOException;
}
