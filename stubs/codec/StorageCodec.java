// Stand-in at the name the parcel creator uses for Health Connect's shared-memory reader: hands on
// to the real SharedMemory27Impl with the type's parser.
package codec;

import android.os.Parcel;

import androidx.health.platform.client.impl.data.SharedMemory27Impl;

import storage.StorageParams;

public final class StorageCodec {
    public static final StorageCodec INSTANCE = new StorageCodec();

    public Object decode(Parcel parcel, StorageParams parser) {
        return SharedMemory27Impl.INSTANCE.parseParcelUsingSharedMemory(parcel, parser);
    }
}
