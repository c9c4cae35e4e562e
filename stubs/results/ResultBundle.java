// Stand-in for Play services' result holder: two ints and a bundle.
package results;

import android.os.Bundle;

public final class ResultBundle {
    public final int first;
    public final int second;
    public final Bundle bundle;

    public ResultBundle(int first, int second, Bundle bundle) {
        this.first = first;
        this.second = second;
        this.bundle = bundle;
    }
}
