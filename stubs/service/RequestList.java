// Stand-in for Play services' list of session requests.
package service;

import java.util.ArrayList;

public final class RequestList {
    public final int version;
    public final ArrayList requests;

    public RequestList(int version, ArrayList requests) {
        this.version = version;
        this.requests = requests;
    }
}
