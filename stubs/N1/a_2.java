// Stand-in for firebase-encoders-proto's @Protobuf instance for one tag.
package N1;

import java.lang.annotation.Annotation;

public final class a_2 implements e_2 {
    private final int tag;

    public a_2(int tag) {
        this.tag = tag;
    }

    @Override
    public int tag() {
        return tag;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return e_2.class;
    }
}
