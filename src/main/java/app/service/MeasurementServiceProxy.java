/*
 * Implements MeasurementService over a binder, passing binder, descriptor and code unchanged to
 * the w_2 superclass.
 */
package app.service;

import android.os.IBinder;

import com.google.android.gms.internal.measurement.w_2;

public final class MeasurementServiceProxy extends w_2 implements MeasurementService {
    public MeasurementServiceProxy(IBinder binder, String descriptor, int code) {
        super(binder, descriptor, code);
    }
}
