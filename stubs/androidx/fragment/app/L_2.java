// Stand-in for fragment's FragmentState: its class, who, whether it came from a layout, its id and tag.
package androidx.fragment.app;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.MultiParcelCreator;

public final class L_2 {
    public static final Parcelable.Creator CREATOR = new MultiParcelCreator(15);

    public final String className;
    public final String who;
    public final boolean fromLayout;
    public final int fragmentId;
    public final String tag;

    public L_2(Parcel parcel) {
        className = parcel.readString();
        who = parcel.readString();
        fromLayout = parcel.readInt() != 0;
        fragmentId = parcel.readInt();
        tag = parcel.readString();
    }
}
