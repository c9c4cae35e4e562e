// Stand-in for fragment's LaunchedFragmentInfo: the fragment (j, its who) that launched a request
// and the request code (k).
package androidx.fragment.app;

import android.os.Parcelable;

import app.parcel.MultiParcelCreator;

public final class E_2 {
    public static final Parcelable.Creator CREATOR = new MultiParcelCreator(13);

    public String j;
    public int k;
}
