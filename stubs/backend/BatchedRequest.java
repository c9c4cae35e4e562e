// Stand-in for datatransport's batched log request: the log requests sent in one upload. ENCODER
// writes it as {"logRequest": [...]}.
package backend;

import java.util.List;

import K1.c_2;
import K1.d_2;
import K1.e_2;

public final class BatchedRequest {
    public static final c_2 LOG_REQUEST = c_2.a("logRequest");
    public static final d_2 ENCODER = (value, context) -> ((e_2) context).a(LOG_REQUEST, ((BatchedRequest) value).logRequests);

    public final List<Object> logRequests;

    public BatchedRequest(List<Object> logRequests) {
        this.logRequests = logRequests;
    }
}
