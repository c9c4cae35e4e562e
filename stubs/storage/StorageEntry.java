// Stand-in for Health Connect's ErrorStatus parcelable: an error code and optional message.
package storage;

import androidx.health.platform.client.impl.data.ProtoData;
import androidx.health.platform.client.proto.ErrorProto;

/**
 * getProto sets the message only when it is not null.
 */
public final class StorageEntry extends ProtoData<ErrorProto.ErrorStatus> {
    public final int code;
    public final String message;

    public StorageEntry(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public ErrorProto.ErrorStatus getProto() {
        ErrorProto.ErrorStatus.Builder builder = ErrorProto.ErrorStatus.newBuilder().setCode(code);
        return (message != null ? builder.setMessage(message) : builder).build();
    }
}
