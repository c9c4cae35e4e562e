// Stand-in for Play services' binder proxy base: the remote binder, its interface descriptor and
// a transaction code.
package com.google.android.gms.internal.measurement;

import android.os.IBinder;
import android.os.IInterface;

public class w_2 implements IInterface {
    private final IBinder remote;
    public final String descriptor;
    public final int code;

    public w_2(IBinder remote, String descriptor, int code) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.code = code;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
