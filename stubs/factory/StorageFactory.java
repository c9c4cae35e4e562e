// Stand-in for Health Connect's ErrorStatus factory.
package factory;

import storage.StorageEntry;

public final class StorageFactory {
    private StorageFactory() {
    }

    public static StorageEntry create(String message, int code) {
        return new StorageEntry(code, message);
    }
}
