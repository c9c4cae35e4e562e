// Stand-in for Play services' session request.
package service;

import android.os.Parcelable;
import app.parcel.MultiParcelCreator;

/**
 * Holds nine values as public final fields; its CREATOR is a MultiParcelCreator.
 */
public final class SessionRequest {
    public static final Parcelable.Creator CREATOR = new MultiParcelCreator(17);

    public final int first;
    public final int second;
    public final int third;
    public final long firstLong;
    public final long secondLong;
    public final String firstString;
    public final String secondString;
    public final int fourth;
    public final int fifth;

    public SessionRequest(int first, int second, int third, long firstLong, long secondLong, String firstString, String secondString, int fourth, int fifth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.firstLong = firstLong;
        this.secondLong = secondLong;
        this.firstString = firstString;
        this.secondString = secondString;
        this.fourth = fourth;
        this.fifth = fifth;
    }
}
