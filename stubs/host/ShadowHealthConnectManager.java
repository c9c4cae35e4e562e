// Stand-in for the device's Health Connect service (part of the device, so it can't run here): a
// Robolectric shadow of the platform HealthConnectManager that keeps the records other apps insert
// and answers reads from them, a page at a time. HealthConnectDevice registers it for every run.
package host;

import android.health.connect.HealthConnectException;
import android.health.connect.HealthConnectManager;
import android.health.connect.InsertRecordsResponse;
import android.health.connect.ReadRecordsRequest;
import android.health.connect.ReadRecordsRequestUsingFilters;
import android.health.connect.ReadRecordsResponse;
import android.health.connect.TimeInstantRangeFilter;
import android.health.connect.datatypes.InstantRecord;
import android.health.connect.datatypes.IntervalRecord;
import android.health.connect.datatypes.Record;
import android.os.OutcomeReceiver;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = HealthConnectManager.class, minSdk = 34, isInAndroidSdk = false)
public class ShadowHealthConnectManager {
    private static final List<Record> records = new ArrayList<>();

    @Implementation
    protected void insertRecords(List<Record> inserted, Executor executor, OutcomeReceiver<InsertRecordsResponse, HealthConnectException> callback) {
        synchronized (records) {
            records.addAll(inserted);
        }
        executor.execute(() -> callback.onResult(new InsertRecordsResponse(new ArrayList<>(inserted))));
    }

    @Implementation
    @SuppressWarnings("unchecked")
    protected <T extends Record> void readRecords(ReadRecordsRequest<T> request, Executor executor, OutcomeReceiver<ReadRecordsResponse<T>, HealthConnectException> callback) {
        Instant start = Instant.MIN;
        Instant end = Instant.MAX;
        // Pages as the device does: at most the page size per answer, and the next page's token
        // (here the offset it starts at) while records remain, else -1.
        int from = 0;
        int size = Integer.MAX_VALUE;
        if (request instanceof ReadRecordsRequestUsingFilters) {
            ReadRecordsRequestUsingFilters<T> filters = (ReadRecordsRequestUsingFilters<T>) request;
            if (filters.getTimeRangeFilter() instanceof TimeInstantRangeFilter) {
                TimeInstantRangeFilter filter = (TimeInstantRangeFilter) filters.getTimeRangeFilter();
                start = filter.getStartTime() != null ? filter.getStartTime() : start;
                end = filter.getEndTime() != null ? filter.getEndTime() : end;
            }
            from = filters.getPageToken() == -1 ? 0 : (int) filters.getPageToken();
            size = filters.getPageSize();
        }
        List<T> found = new ArrayList<>();
        synchronized (records) {
            for (Record record : records) {
                Instant time = record instanceof InstantRecord ? ((InstantRecord) record).getTime() : ((IntervalRecord) record).getStartTime();
                if (request.getRecordType().isInstance(record) && !time.isBefore(start) && time.isBefore(end)) {
                    found.add((T) record);
                }
            }
        }
        List<T> page = new ArrayList<>(found.subList(Math.min(from, found.size()), Math.min(from + size, found.size())));
        long next = from + size < found.size() ? from + size : -1;
        executor.execute(() -> callback.onResult(new ReadRecordsResponse<>(page, next)));
    }

    public static void reset() {
        synchronized (records) {
            records.clear();
        }
    }
}
