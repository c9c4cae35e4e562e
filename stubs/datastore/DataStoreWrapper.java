// Stand-in for a Health Connect parcelable wrapping a read-data-range response.
package datastore;

import androidx.health.platform.client.impl.data.ProtoData;
import androidx.health.platform.client.proto.D0_2;
import androidx.health.platform.client.proto.ResponseProto;

public final class DataStoreWrapper extends ProtoData<ResponseProto.ReadDataRangeResponse> {
    public final D0_2 response;

    public DataStoreWrapper(D0_2 response) {
        this.response = response;
    }

    @Override
    public ResponseProto.ReadDataRangeResponse getProto() {
        return response.getProto();
    }
}
