// Stand-in for firebase-encoders-proto's @Protobuf: a field's protobuf tag.
package N1;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface e_2 {
    int tag();
}
