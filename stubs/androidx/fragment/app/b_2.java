// Stand-in for fragment's BackStackRecordState: its operations, the fragments they act on, its name
// and index.
package androidx.fragment.app;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import app.parcel.MultiParcelCreator;

public final class b_2 {
    public static final Parcelable.Creator<b_2> CREATOR = new MultiParcelCreator(12);

    public final int[] ops;
    public final ArrayList<String> fragmentWhos;
    public final String name;
    public final int index;

    public b_2(Parcel parcel) {
        ops = parcel.createIntArray();
        fragmentWhos = parcel.createStringArrayList();
        name = parcel.readString();
        index = parcel.readInt();
    }
}
