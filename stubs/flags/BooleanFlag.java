// Stand-in for a view's saved state that carries one flag (the library's checked state).
package flags;

import android.os.Parcel;
import android.view.AbsSavedState;

public class BooleanFlag extends AbsSavedState {
    public boolean enabled;

    public BooleanFlag(Parcel source) {
        super(source);
    }
}
