// Stand-in for Health Connect's remote operation: a call on the bound service that sets a result.
package ipc;

import android.os.IInterface;
import android.os.RemoteException;

import remote.ResultSink;

public interface RemoteCall {
    void call(IInterface service, ResultSink sink) throws RemoteException;
}
