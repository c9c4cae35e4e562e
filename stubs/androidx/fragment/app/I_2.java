// Stand-in for fragment's FragmentManagerState: saved fragments (j), added fragments (k), back
// stack (l) and its index (m), primary navigation fragment (n), saved back stack names (o) and
// states (p), launched fragments (q).
package androidx.fragment.app;

import android.os.Bundle;

import java.util.ArrayList;

public final class I_2 {
    public ArrayList<L_2> j;
    public ArrayList<String> k;
    public b_2[] l;
    public int m;
    public String n;
    public ArrayList<String> o;
    public ArrayList<Bundle> p;
    public ArrayList<E_2> q;
}
