// Stand-in for a group of library functions chosen by id: 8 loads the event destinations that have
// stored events; convert reads the Health Connect service's API version.
package core;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.health.platform.client.service.IHealthDataService;

import java.util.ArrayList;
import java.util.List;

import runtime.EventDestination;

public final class MultiFunction {
    public final int id;

    public MultiFunction(int id) {
        this.id = id;
    }

    public Object apply(SQLiteDatabase db) {
        if (id != 8) {
            throw new IllegalArgumentException("Unknown function " + id);
        }
        List<EventDestination> destinations = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT DISTINCT t.backend_name, t.priority FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0])) {
            while (cursor.moveToNext()) {
                destinations.add(new EventDestination(cursor.getString(0), cursor.getInt(1)));
            }
        }
        return destinations;
    }

    public static Object convert(IInterface service) throws RemoteException {
        return ((IHealthDataService) service).getApiVersion();
    }
}
