/*
 * Groups several unrelated callbacks in one class. The integer type chosen at construction and a
 * single target object decide what each interface method does, and each method casts target to the
 * class it expects. execute runs database work on an EventStore inside a transaction: it collects
 * dropped-event metrics, purges old events, or clears metrics after an upload; any other type
 * reschedules destinations. onComplete reacts to finished Deferred tasks, onSuccess may start a
 * topic sync, and sendRequest posts a gzip-compressed JSON batch over HTTP. A type that does not
 * match its target fails with ClassCastException at the cast.
 */
package app.healthconnect;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;
import android.widget.TextView;

import androidx.health.platform.client.proto.d_2;

import backend.BatchedRequest;
import backend.LogResponse;

import cct.TransportBackend;

import com.google.android.gms.internal.measurement.h1;
import com.google.firebase.messaging.FirebaseMessaging;

import components.Container;
import components.InstanceFactory;

import core.MultiFunction;

import cursors.RowCollector;

import encoders.EncodingException;

import encoding.JsonDataEncoder;

import fcm.IntentHelper;
import fcm.MetricsBuilder;
import fcm.PendingRequest;
import fcm.TopicSync;

import kotlin.jvm.internal.Intrinsics;

import ipc.RemoteCall;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import jp.co.zaldalio.WithWellness.activityes.DebugActivity;
import jp.co.zaldalio.WithWellness.activityes.MainActivity;
import jp.co.zaldalio.WithWellness.service.FCMService;

import json.EncoderConfig;
import json.JsonObjectWriter;

import metrics.DropReason;
import metrics.MetricsReport;

import remote.ResultSink;

import requests.HttpRequest;

import runtime.EventDestination;

import scheduling.MetricsUploader;
import scheduling.Rescheduler;

import store.EventStore;

import sync.GuardedAction;

import tasks.CompletionListener;
import tasks.Deferred;
import tasks.SuccessListener;

// One callback class whose behaviour is chosen by the type passed at construction
public final class TaskDispatcher implements CompletionListener, InstanceFactory, GuardedAction, SuccessListener, RemoteCall {
    /**
     * Only execute and onComplete read type; call, create, sendRequest and onSuccess ignore it and
     * always cast target the same way.
     */
    public final int type;
    /**
     * Its runtime class must match the method and type used, for example DebugActivity for
     * onComplete type 0 or EventStore for execute type 5.
     */
    public final Object target;

    public TaskDispatcher(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void call(IInterface iInterface, ResultSink resultSink) throws RemoteException {
        // Calling getClass() on target throws NullPointerException if target is null, before the
        // interface is converted and handed to resultSink.
        Object target = this.target;
        ((MultiFunction) target).getClass();
        resultSink.setResult(MultiFunction.convert(iInterface));
    }

    @Override
    public Object create(Container container) {
        // Returns the same target on every call and ignores the container.
        return this.target;
    }

    @Override
    public Object execute() {
        // Types 5, 6 and 7 have their own cases; every other type, including 0, treats target as a
        // Rescheduler.
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 5: {
                EventStore eventStore = (EventStore) target;
                eventStore.getClass();
                // The builder starts with an empty namespace and sources list and a null window
                // and storage. It is handed to RowCollector mode 3 with hashMap, and the cursor
                // result is returned as the report.
                MetricsBuilder builder = new MetricsBuilder();
                builder.window = null;
                builder.sources = new ArrayList();
                builder.storage = null;
                builder.namespace = "";
                HashMap hashMap = new HashMap();
                SQLiteDatabase database = eventStore.getDatabase();
                database.beginTransaction();
                try {
                    MetricsReport report = (MetricsReport) EventStore.withCursor(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new RowCollector(eventStore, hashMap, builder, 3));
                    // Marked successful only after the read finishes; if withCursor throws,
                    // endTransaction in finally rolls the transaction back.
                    database.setTransactionSuccessful();
                    return report;
                } finally {
                    database.endTransaction();
                }
            }
            case 6: {
                EventStore eventStore = (EventStore) target;
                // With the clock at 1,000,000 ms and maxAgeMillis at 600,000, the cutoff is
                // 400,000, so rows with timestamp_ms below 400,000 are purged.
                long cutoff = eventStore.clock.getTime() - eventStore.config.maxAgeMillis;
                SQLiteDatabase database = eventStore.getDatabase();
                database.beginTransaction();
                int deleted;
                try {
                    String[] args = {String.valueOf(cutoff)};
                    // Counted per transport_name in the same transaction before the delete, so
                    // each count is recorded as MESSAGE_TOO_OLD for the rows the delete then
                    // removes.
                    Cursor cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", args);
                    try {
                        while (cursor.moveToNext()) {
                            int count = cursor.getInt(0);
                            String transportName = cursor.getString(1);
                            eventStore.recordDropped(count, DropReason.MESSAGE_TOO_OLD, transportName);
                        }
                    } finally {
                        // Closed in finally, so the cursor is released even if recordDropped
                        // throws.
                        cursor.close();
                    }
                    deleted = database.delete("events", "timestamp_ms < ?", args);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // Returns the number of deleted rows, boxed as an Integer.
                return deleted;
            }
            case 7: {
                // The target here is a MetricsUploader, and its store is cast to EventStore.
                EventStore eventStore = (EventStore) ((MetricsUploader) target).store;
                SQLiteDatabase database = eventStore.getDatabase();
                database.beginTransaction();
                try {
                    // Both statements share one transaction, so if either fails neither the
                    // cleared counts nor the new upload time are kept.
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    // The current clock value is concatenated into the SQL as a plain number.
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.clock.getTime()).execute();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
            default: {
                Rescheduler rescheduler = (Rescheduler) target;
                // Each EventDestination returned by MultiFunction 8, run through inTransaction, is
                // passed to schedule with 1 and false; an empty result schedules nothing.
                for (EventDestination destination : (Iterable<EventDestination>) ((EventStore) rescheduler.store).inTransaction(new MultiFunction(8))) {
                    rescheduler.scheduler.schedule(destination, 1, false);
                }
                return null;
            }
        }
    }

    /**
     * Posts with a 30-second connect timeout and the backend's read timeout, and does not follow
     * redirects, so 301, 302 and 307 return the Location URL to the caller. Failures while writing
     * the body map to status 500 for connection errors and 400 for encoding or other I/O errors;
     * errors while reading the response propagate.
     */
    public d_2 sendRequest(HttpRequest request) throws IOException {
        TransportBackend backend = (TransportBackend) this.target;
        URL url = (URL) request.url;
        String tag = "TRuntime.".concat("CctTransportBackend");
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Making request to: %s", url));
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        int connectTimeout = 30000;
        httpURLConnection.setConnectTimeout(connectTimeout);
        httpURLConnection.setReadTimeout(backend.readTimeout);
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.1.8 android/");
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        // The API key header is added only when the request carries a key.
        if (request.apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", request.apiKey);
        }
        Object body = request.body;
        try {
            OutputStream outputStream = httpURLConnection.getOutputStream();
            try {
                OutputStream gZIPOutputStream = new GZIPOutputStream(outputStream);
                try {
                    JsonDataEncoder encoder = backend.encoder;
                    // Text passes through the BufferedWriter and OutputStreamWriter into the GZIP
                    // stream and then the connection. Flushing the writer pushes buffered text
                    // into GZIP, and closing the GZIP stream writes its trailer.
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gZIPOutputStream));
                    EncoderConfig config = (EncoderConfig) encoder.config;
                    JsonObjectWriter objectWriter = new JsonObjectWriter(writer, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNulls);
                    objectWriter.add((BatchedRequest) body);
                    objectWriter.finish();
                    objectWriter.writer.flush();
                } catch (Throwable error) {
                    try {
                        gZIPOutputStream.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                    throw error;
                }
                // Closed before the raw stream so the compressed trailer reaches the connection
                // first.
                gZIPOutputStream.close();
            } catch (Throwable error) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                }
                throw error;
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (ConnectException | UnknownHostException e) {
            h1.p("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new d_2(500, null, 0L);
        } catch (EncodingException | IOException e) {
            h1.p("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new d_2(400, null, 0L);
        }
        int responseCode = httpURLConnection.getResponseCode();
        String statusTag = "TRuntime.".concat("CctTransportBackend");
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", Integer.valueOf(responseCode)));
        }
        h1.k("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
        h1.k("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
        // For example, a 307 reply is returned with the URL from its Location header and 0, while
        // a 503 reply is returned with its code, null and 0.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            return new d_2(responseCode, new URL(httpURLConnection.getHeaderField("Location")), 0L);
        } else if (responseCode != 200) {
            return new d_2(responseCode, null, 0L);
        } else {
            InputStream inputStream = httpURLConnection.getInputStream();
            try {
                // The body is unzipped only when the server sends Content-Encoding gzip; the
                // parsed nextRequestMillis becomes the third constructor value.
                InputStream gZIPInputStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream;
                try {
                    d_2 response = new d_2(responseCode, null, LogResponse.parse(new BufferedReader(new InputStreamReader(gZIPInputStream))).nextRequestMillis);
                    // On success both streams are closed here. On failure each catch closes its
                    // own stream and records close errors as suppressed.
                    if (gZIPInputStream != null) {
                        gZIPInputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    return response;
                } catch (Throwable error) {
                    if (gZIPInputStream != null) {
                        try {
                            gZIPInputStream.close();
                        } catch (Throwable closeError) {
                            error.addSuppressed(closeError);
                        }
                    }
                    throw error;
                }
            } catch (Throwable error) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                }
                throw error;
            }
        }
    }

    @Override
    public void onSuccess(Object obj) {
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
        TopicSync topicSync = (TopicSync) obj;
        // A sync starts at once only when e.c() returns true, the topic store has a head entry,
        // and no sync is already scheduled; otherwise nothing happens.
        if (firebaseMessaging.e.c() && topicSync.store.peek() != null) {
            boolean syncScheduled;
            // The flag is read while holding the TopicSync monitor. The lock is released before
            // scheduleSync is called.
            synchronized (topicSync) {
                syncScheduled = topicSync.syncScheduled;
            }
            if (!syncScheduled) {
                topicSync.scheduleSync(0L);
                return;
            }
        }
    }

    @Override
    public void onComplete(Deferred task) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                DebugActivity debugActivity = (DebugActivity) target;
                // These checks throw if the activity or the task is null.
                Intrinsics.checkNotNullParameter(debugActivity, "this$0");
                Intrinsics.checkNotNullParameter(task, "task");
                // A failed task leaves statusText unchanged. A missing statusText throws
                // UninitializedPropertyAccessException naming "mText".
                if (task.isSuccessful()) {
                    String token = (String) task.getResult();
                    TextView textView = debugActivity.statusText;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mText");
                        throw null;
                    }
                    textView.setText(token);
                    return;
                }
                return;
            case 1:
                MainActivity mainActivity = (MainActivity) target;
                Intrinsics.checkNotNullParameter(task, "task");
                if (task.isSuccessful()) {
                    // The token and the activity are stored on fcmService only on success; a
                    // failed task stores nothing.
                    String deviceToken = (String) task.getResult();
                    FCMService fcmService = mainActivity.fcmService;
                    fcmService.token = deviceToken;
                    fcmService.callbackActivity = mainActivity;
                    Log.d("PHR", "FCM DeviceToken:" + deviceToken);
                    return;
                }
                return;
            // Type 10 passes the target Intent to IntentHelper.process.
            case 10:
                IntentHelper.process((Intent) target);
                return;
            // Type 11 delivers null to the pending request's completion.
            case 11:
                ((PendingRequest) target).completion.deliver(null);
                return;
            // Any other type cancels the ScheduledFuture without interrupting a task that is
            // already running.
            default:
                ((ScheduledFuture) target).cancel(false);
                return;
        }
    }
}
