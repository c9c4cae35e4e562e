// Stand-in for datatransport's SQLite event store: events waiting for upload, their destinations,
// and the counts of events dropped per log source and reason.
package store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import core.MultiFunction;
import cursors.RowCollector;
import metrics.DropReason;

public final class EventStore extends SQLiteOpenHelper {
    /** The wall clock the store stamps and ages events by. */
    public interface Clock {
        long getTime();
    }

    /** How long events are kept, and how large the store may grow. */
    public static final class Config {
        public final long maxAgeMillis;
        public final long maxStorageBytes;

        public Config(long maxAgeMillis, long maxStorageBytes) {
            this.maxAgeMillis = maxAgeMillis;
            this.maxStorageBytes = maxStorageBytes;
        }
    }

    public final Clock clock;
    public final Config config;

    public EventStore(Context context, String name, Clock clock, Config config) {
        super(context, name, null, 1);
        this.clock = clock;
        this.config = config;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only these four tables are made, with fewer columns than the datatransport schema, which
        // also keeps each event's metadata in a table of its own.
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, payload BLOB)");
        db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL, events_dropped_count INTEGER NOT NULL, PRIMARY KEY (log_source, reason))");
        db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER NOT NULL)");
        db.execSQL("INSERT INTO global_log_event_state VALUES (?)", new Object[] {clock.getTime()});
    }

    /**
     * This does nothing in this stub, so a database from an older version keeps its old tables,
     * unlike datatransport, whose schema manager runs its migrations here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    /** Adds count to the events of this log source dropped for this reason. */
    public void recordDropped(long count, DropReason reason, String logSource) {
        SQLiteDatabase db = getDatabase();
        SQLiteStatement update = db.compileStatement(
                "UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?");
        update.bindLong(1, count);
        update.bindString(2, logSource);
        update.bindLong(3, reason.number);
        if (update.executeUpdateDelete() == 0) {
            ContentValues values = new ContentValues();
            values.put("log_source", logSource);
            values.put("reason", reason.number);
            values.put("events_dropped_count", count);
            db.insert("log_event_dropped", null, values);
        }
    }

    public long lastMetricsUploadMs() {
        return queryLong(getDatabase(), "SELECT last_metrics_upload_ms FROM global_log_event_state", new String[0]);
    }

    public long sizeBytes() {
        SQLiteDatabase db = getDatabase();
        return queryLong(db, "PRAGMA page_count", new String[0]) * queryLong(db, "PRAGMA page_size", new String[0]);
    }

    private static long queryLong(SQLiteDatabase db, String sql, String[] args) {
        try (Cursor cursor = db.rawQuery(sql, args)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    /** Runs the function in one transaction and returns what it returned. */
    public Object inTransaction(MultiFunction function) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            Object result = function.apply(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    public static Object withCursor(Cursor cursor, RowCollector collector) {
        try {
            return collector.apply(cursor);
        } finally {
            cursor.close();
        }
    }
}
