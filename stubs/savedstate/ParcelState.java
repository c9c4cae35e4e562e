// Stand-in for a view's saved state that carries one int (the library's SavedState).
package savedstate;

import android.os.Parcel;
import android.view.AbsSavedState;

public class ParcelState extends AbsSavedState {
    public int savedValue;

    public ParcelState(Parcel source) {
        super(source);
    }
}
