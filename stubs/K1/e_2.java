// Stand-in for firebase-encoders' ObjectEncoderContext: takes an object field (a) or a long field (d).
package K1;

import java.io.IOException;

public interface e_2 {
    e_2 a(c_2 field, Object value) throws IOException;

    e_2 d(c_2 field, long value) throws IOException;
}
