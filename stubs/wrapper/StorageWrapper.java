// Stand-in for a Health Connect parcelable wrapping a read-data-range request.
package wrapper;

import androidx.health.platform.client.impl.data.ProtoData;
import androidx.health.platform.client.proto.A0_2;
import androidx.health.platform.client.proto.RequestProto;

public final class StorageWrapper extends ProtoData<RequestProto.ReadDataRangeRequest> {
    public final A0_2 request;

    public StorageWrapper(A0_2 request) {
        this.request = request;
    }

    @Override
    public RequestProto.ReadDataRangeRequest getProto() {
        return request.getProto();
    }
}
