// Stand-in for datatransport's CCT backend: its read timeout and the JSON encoder of its batches.
package cct;

import encoding.JsonDataEncoder;

public final class TransportBackend {
    public final int readTimeout;
    public final JsonDataEncoder encoder;

    public TransportBackend(int readTimeout, JsonDataEncoder encoder) {
        this.readTimeout = readTimeout;
        this.encoder = encoder;
    }
}
