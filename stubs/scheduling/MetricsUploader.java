// Stand-in for datatransport's uploader: the store whose client metrics it uploads.
package scheduling;

import store.EventStore;

public final class MetricsUploader {
    public final EventStore store;

    public MetricsUploader(EventStore store) {
        this.store = store;
    }
}
