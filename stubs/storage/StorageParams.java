// Stand-in for Health Connect's per-type parsers of parcelled proto bytes (kind 0 error status,
// 1 permission, 2 read request, 3 request context, 4 read response).
package storage;

import androidx.health.platform.client.permission.Permission;
import androidx.health.platform.client.proto.A0_2;
import androidx.health.platform.client.proto.C0_2;
import androidx.health.platform.client.proto.D0_2;
import androidx.health.platform.client.proto.E_2;
import androidx.health.platform.client.proto.u0_2;

import datastore.DataStoreWrapper;
import factory.StorageFactory;
import kotlin.jvm.functions.Function1;
import wrapper.StorageInfo;
import wrapper.StorageWrapper;

/**
 * invoke picks a parser by kind; any kind outside 0 to 3, not only 4, parses into a
 * DataStoreWrapper.
 */
public final class StorageParams implements Function1<byte[], Object> {
    public final int arity;
    public final int kind;

    public StorageParams(int arity, int kind) {
        this.arity = arity;
        this.kind = kind;
    }

    @Override
    public Object invoke(byte[] bytes) {
        switch (kind) {
            case 0:
                E_2 error = E_2.t(bytes);
                return StorageFactory.create(error.r() ? error.q() : null, error.p());
            case 1:
                return new Permission(u0_2.q(bytes));
            case 2:
                return new StorageWrapper(A0_2.t(bytes));
            case 3:
                C0_2 context = C0_2.w(bytes);
                return new StorageInfo(context.r(), context.u(), context.t(), context.s());
            default:
                return new DataStoreWrapper(D0_2.o(bytes));
        }
    }
}
