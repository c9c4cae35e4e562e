// Stand-in for Google Analytics' measurement facade that MeasurementClient implements.
package app.analytics;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface MeasurementApi {
    String getCachedValue();

    String getCurrentClass();

    String getCurrentName();

    String getPrimaryValue();

    int getMaxCount(String origin);

    List getEntries(String origin, String prefix);

    Map getProperties(String origin, String prefix, boolean includeAll);

    void endSection(String name);

    void beginSection(String name);

    void logEvent(String origin, String name, Bundle bundle);

    void clearEntry(String origin, String name, Bundle bundle);

    void setEntry(Bundle bundle);

    long generateId();
}
