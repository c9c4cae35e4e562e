// Stand-in for Google Analytics' measurement service interface (a binder interface).
package app.service;

import android.os.IInterface;

public interface MeasurementService extends IInterface {
}
