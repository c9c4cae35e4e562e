/*
 * Robolectric tests for event store upkeep, the HTTP upload backend, the metric encoders, two
 * value classes and several Firebase and Health completion hooks. Most calls go through
 * TaskDispatcher, which is built from a number and a target; the test then calls the entry point
 * that fits that target. The store test shares one EventStore whose clock reads the mutable now
 * field. Its steps therefore build on each other: cleanup, then the report, then the upload and
 * the reschedule. The backend test runs a throwaway local HttpServer that speaks gzip both ways.
 */
package jp.co.zaldalio.WithWellness

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.health.platform.client.service.IHealthDataService
import app.event.Encoding
import app.event.Event
import app.event.Priority
import app.firebase.analytics.AnalyticsComponentFactory
import app.firebase.components.ComponentContainer
import app.healthconnect.TaskDispatcher
import app.metrics.CacheSizeEncoder
import app.metrics.ClientMetricsEncoder
import app.metrics.EventsDroppedCountEncoder
import app.metrics.LogEventDroppedEncoder
import app.metrics.StorageMetricsEncoder
import app.metrics.TimeWindowEncoder
import app.metrics.UnsupportedEncoder
import app.payload.EventPayload
import backend.BatchedRequest
import cct.TransportBackend
import com.google.firebase.messaging.FirebaseMessaging
import com.sun.net.httpserver.HttpServer
import components.Container
import core.FirebaseApp
import encoding.JsonDataEncoder
import fcm.IntentHelper
import fcm.PendingRequest
import fcm.TopicSync
import json.EncoderConfig
import json.JsonObjectWriter
import K0.a_2
import metrics.DropReason
import metrics.MetricsReport
import N1.ProtobufWriter
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import remote.ResultSink
import requests.HttpRequest
import runtime.EventDestination
import scheduling.MetricsUploader
import scheduling.Rescheduler
import store.EventStore
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

@RunWith(RobolectricTestRunner::class)
class TransportAndFirebasePiecesTest {
    /**
     * A getter, so the application is looked up at each use rather than when the test class is
     * built.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * Mutable clock. The store's time source reads this on every call, so assigning to it moves
     * the store's notion of now.
     */
    private var now = 1_000_000L
    /**
     * Built lazily, on first use inside the test. The same instance serves every helper below and
     * each step of a test.
     */
    private val store by lazy { EventStore(context, null, { now }, EventStore.Config(600_000L, 10_000_000L)) }

    private fun event(contextId: Long, transport: String, timestamp: Long) {
        // Writes rows straight into the events table without going through the store, so only the
        // context, transport name and timestamp are set.
        store.database.insert("events", null, ContentValues().apply {
            put("context_id", contextId); put("transport_name", transport); put("timestamp_ms", timestamp)
        })
    }

    /**
     * Returns the new row id, which the event helper then takes as context_id.
     */
    private fun destination(backend: String, priority: Int): Long =
        store.database.insert("transport_contexts", null, ContentValues().apply { put("backend_name", backend); put("priority", priority) })

    /**
     * Reads the first column of the first row, which suits single-value queries such as COUNT(*).
     */
    private fun count(sql: String) = store.database.rawQuery(sql, null).use { it.moveToFirst(); it.getLong(0) }

    @Test
    fun eventStoreMaintenance() {
        val cct = destination("cct", 0)
        // The timestamps straddle 1_000_000 − 600_000 = 400_000. The test expects the three below
        // that value removed and the one at exactly 400_000 kept.
        event(cct, "FIREBASE_ML", 399_999)
        event(cct, "FIREBASE_ML", 300_000)
        event(cct, "GDT_CLIENT", 100_000)
        event(cct, "GDT_CLIENT", 400_000)
        // The first run reports three removals. A second run finds nothing left to remove and
        // returns 0.
        assertEquals(3, TaskDispatcher(6, store).execute())
        assertEquals(1, count("SELECT COUNT(*) FROM events"))
        assertEquals(0, TaskDispatcher(6, store).execute())

        // Adds four CACHE_FULL drops for GDT_CLIENT on top of the age drops that the cleanup
        // recorded.
        store.recordDropped(4, DropReason.CACHE_FULL, "GDT_CLIENT")
        val report = TaskDispatcher(5, store).execute() as MetricsReport
        // Turns the report into a map from transport name to (reason, count) pairs. The sort by
        // reason below makes the check independent of row order.
        val sources = (report.b as List<*>).map { it as K0.e_2 }.associate { s -> s.a to s.b.map { it.b to it.a } }
        // FIREBASE_ML lost both of its events to age. GDT_CLIENT lost one to age, plus the four
        // recorded cache drops.
        assertEquals(mapOf("FIREBASE_ML" to listOf(DropReason.MESSAGE_TOO_OLD to 2L),
            "GDT_CLIENT" to listOf(DropReason.MESSAGE_TOO_OLD to 1L, DropReason.CACHE_FULL to 4L)), sources.mapValues { it.value.sortedBy { p -> p.first } })
        assertEquals(1_000_000L, (report.a as K0.g_2).a)
        assertEquals(now, (report.a as K0.g_2).b)

        // Advancing the clock lets the upload stamp a time that differs from the earlier
        // 1_000_000.
        now = 2_000_000L
        // The upload is expected to return null, clear the drop counts and record the new clock
        // value as the last upload time.
        assertNull(TaskDispatcher(7, MetricsUploader(store)).execute())
        assertEquals(0, count("SELECT COUNT(*) FROM log_event_dropped"))
        assertEquals(2_000_000L, count("SELECT last_metrics_upload_ms FROM global_log_event_state"))

        val scheduled = mutableListOf<EventDestination>()
        // A context with no events. The expected list leaves it out, while the cct context still
        // holds its 400_000 event.
        destination("idle", 1)
        // The callback keeps only first-attempt, non-forced calls, so the assertion counts exactly
        // those.
        TaskDispatcher(0, Rescheduler(store) { dest, attempt, force -> if (attempt == 1 && !force) scheduled.add(dest) }).execute()
        assertEquals(listOf(EventDestination("cct", 0)), scheduled)
    }

    private fun backendServer(status: Int, body: String, location: String? = null, received: MutableList<String>): HttpServer =
        HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                received.add(String(GZIPInputStream(exchange.requestBody).readBytes()))
                location?.let { exchange.responseHeaders.add("Location", it) }
                val bytes = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(body.toByteArray()) } }.toByteArray()
                exchange.responseHeaders.add("Content-Encoding", "gzip")
                // A length of -1 tells HttpServer that no body follows; only a 200 writes the
                // gzipped body.
                exchange.sendResponseHeaders(status, if (status == 200) bytes.size.toLong() else -1)
                if (status == 200) exchange.responseBody.write(bytes)
                exchange.close()
            }
            start()
        }

    @Test
    fun uploadSendsTheBatchAndReadsTheAnswer() {
        val backend = TransportBackend(5000, JsonDataEncoder(EncoderConfig().register(BatchedRequest::class.java, BatchedRequest.ENCODER)))
        val received = mutableListOf<String>()
        val ok = backendServer(200, "{\"nextRequestWaitMillis\":\"1234\"}", null, received)
        val url = URL("http://127.0.0.1:${ok.address.port}/log")
        // nextRequestWaitMillis arrives as the string "1234" and is expected back as the number
        // 1234.
        val answer = TaskDispatcher(0, backend).sendRequest(HttpRequest(url, BatchedRequest(listOf("a", 2L)), null))
        assertEquals(200, answer.code)
        assertEquals(1234L, answer.nextRequestMillis)
        // The received list is shared with later servers, so single() is checked before they add
        // to it.
        assertEquals("{\"logRequest\":[\"a\",2]}", received.single())
        ok.stop(0)

        // A 302 with a Location header is expected to come back as code 302, with that header as
        // redirectUrl.
        val moved = backendServer(302, "", "http://127.0.0.1/elsewhere", received)
        val redirect = TaskDispatcher(0, backend).sendRequest(HttpRequest(URL("http://127.0.0.1:${moved.address.port}/log"), BatchedRequest(listOf()), "key"))
        assertEquals(302, redirect.code)
        assertEquals(URL("http://127.0.0.1/elsewhere"), redirect.redirectUrl)
        moved.stop(0)

        // Nothing listens on port 1, so the connection fails. The test expects that failure to be
        // reported as code 500.
        assertEquals(500, TaskDispatcher(0, backend).sendRequest(HttpRequest(URL("http://127.0.0.1:1/log"), BatchedRequest(listOf()), null)).code)
        // A bare Any() in the batch cannot be encoded. The expected answer is 400 even though this
        // server would answer 200.
        val unencodable = BatchedRequest(listOf(Any()))
        val refusing = backendServer(200, "{}", null, received)
        assertEquals(400, TaskDispatcher(0, backend).sendRequest(HttpRequest(URL("http://127.0.0.1:${refusing.address.port}/log"), unencodable, null)).code)
        refusing.stop(0)
    }

    @Test
    fun clientMetricsEncodersWriteTheirFieldsInOrderWithTags() {
        // Maps each report class to its encoder. The same map feeds both the protobuf writer and
        // the JSON writer.
        val encoders = mapOf(MetricsReport::class.java to ClientMetricsEncoder.INSTANCE, K0.g_2::class.java to TimeWindowEncoder.INSTANCE,
            K0.e_2::class.java to LogEventDroppedEncoder.INSTANCE, K0.d_2::class.java to EventsDroppedCountEncoder.INSTANCE,
            K0.b_2::class.java to StorageMetricsEncoder.INSTANCE, K0.f::class.java to CacheSizeEncoder.INSTANCE)
        val report = MetricsReport(K0.g_2(1, 2), listOf(K0.e_2("s", listOf(K0.d_2(3, DropReason.CACHE_FULL)))), K0.b_2(K0.f(5, 6)), "ns")
        // The bytes are compared exactly. Changing a field number, the field order or the nesting
        // in any encoder breaks this check.
        val bytes = ProtobufWriter(encoders).encode(report)
        val expected = byteArrayOf(0x0a, 4, 0x08, 1, 0x10, 2, 0x12, 9, 0x0a, 1, 's'.code.toByte(), 0x12, 4, 0x08, 3, 0x18, 2,
            0x1a, 6, 0x0a, 4, 0x08, 5, 0x10, 6, 0x22, 2, 'n'.code.toByte(), 's'.code.toByte())
        assertArrayEquals(expected, bytes)

        val text = java.io.StringWriter()
        JsonObjectWriter(text, HashMap<Class<*>, K1.d_2>(encoders), HashMap(), EncoderConfig().fallbackEncoder, false).add(report).finish()
        // Key order is checked, which relies on JSONObject keeping keys in the order they were
        // written.
        assertEquals(listOf("window", "logSourceMetrics", "globalMetrics", "appNamespace"), JSONObject(text.toString()).keys().asSequence().toList())
        // In JSON, the drop reason is written by its enum name.
        assertEquals("CACHE_FULL", JSONObject(text.toString()).getJSONArray("logSourceMetrics").getJSONObject(0).getJSONArray("logEventDropped").getJSONObject(0).getString("reason"))

        val error = runCatching { UnsupportedEncoder.INSTANCE.a(report, null) }.exceptionOrNull()
        assertTrue(error is ClassCastException)
    }

    @Test
    fun eventsAndEncodingsCompareByTheirContents() {
        // Events with equal payloads are equal and hash alike. Given only a payload, toString
        // shows a null code and DEFAULT priority.
        assertEquals(Event(EventPayload("p")), Event(EventPayload("p")))
        assertEquals(Event(EventPayload("p")).hashCode(), Event(EventPayload("p")).hashCode())
        assertNotEquals(Event(EventPayload("p")), Event(EventPayload("q")))
        assertEquals("Event{code=null, payload=p, priority=DEFAULT}", Event(EventPayload("p")).toString())
        assertEquals(Encoding("json"), Encoding("json"))
        assertNotEquals(Encoding("json"), Encoding("proto"))
        // The hash is 1000003 xor the name's hash, so equal names give equal hashes.
        assertEquals(1000003 xor "json".hashCode(), Encoding("json").hashCode())
        assertEquals("Encoding{name=\"json\"}", Encoding("json").toString())
        // A null name is refused at construction with NullPointerException.
        assertTrue(runCatching { Encoding(null) }.exceptionOrNull() is NullPointerException)
        assertEquals(Priority.DEFAULT, Priority.valueOf("DEFAULT"))
    }

    @Test
    fun firebaseInternals() {
        val intent = Intent("com.google.firebase.MESSAGING_EVENT")
        // The intent is marked held first, so its release by the completion can be observed.
        IntentHelper.hold(intent)
        TaskDispatcher(10, intent).onComplete(null)
        assertFalse(IntentHelper.isHeld(intent))
        // Completing the request's task is expected to complete its deferred successfully.
        val request = PendingRequest(intent)
        TaskDispatcher(11, request).onComplete(null)
        assertTrue(request.completion.deferred.isSuccessful)
        // A one-hour delay keeps the future pending, so isCancelled can only come from the
        // completion handler.
        val future = Executors.newSingleThreadScheduledExecutor().schedule<Unit>({}, 1, TimeUnit.HOURS)
        TaskDispatcher(12, future).onComplete(null)
        assertTrue(future.isCancelled)

        val messaging = FirebaseMessaging.getInstance()
        val topics = TopicSync()
        // With no stored topics, no sync is scheduled.
        TaskDispatcher(0, messaging).onSuccess(topics)
        assertFalse(topics.syncScheduled)
        topics.store.add("S!news")
        // With a stored topic but messaging.e false there is still no sync. The sync runs only
        // once it is true.
        messaging.e.set(false)
        TaskDispatcher(0, messaging).onSuccess(topics)
        assertFalse(topics.syncScheduled)
        messaging.e.set(true)
        TaskDispatcher(0, messaging).onSuccess(topics)
        val deadline = System.currentTimeMillis() + 5000
        // The sync runs on another thread, so the test polls for up to five seconds for the topic
        // to appear in done.
        while (topics.done.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertEquals(listOf("S!news"), topics.done)

        val sink = ResultSink()
        // A stub service that answers API version 7. The call is expected to put that version into
        // the sink's future.
        val service = object : IHealthDataService.Default() {
            override fun getApiVersion() = 7
        }
        TaskDispatcher(0, core.MultiFunction(0)).call(service, sink)
        assertEquals(7, sink.future.get())

        val target = Any()
        // With a container that yields null for every type, create returns the dispatcher's own
        // target.
        assertSame(target, TaskDispatcher(0, target).create(object : Container {
            override fun <T : Any?> get(type: Class<T>?): T? = null
        }))
        val container = object : ComponentContainer {
            @Suppress("UNCHECKED_CAST")
            override fun <T : Any?> get(type: Class<T>): T = (if (type == FirebaseApp::class.java) FirebaseApp.getInstance() else context) as T
        }
        val connector = AnalyticsComponentFactory.INSTANCE.create(container)
        // A second create returns the same connector instance, bound to the default FirebaseApp.
        assertSame(connector, AnalyticsComponentFactory.INSTANCE.create(container))
        assertSame(FirebaseApp.getInstance(), (connector as com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar.Connector).app)
    }

    @Test
    fun tokenTaskFillsTheMainScreensMessagingService() {
        AppHost.installProvider(300)
        val main = AppHost.launch().get()
        // Clearing the token first means the assertion can only pass if the completion fills it
        // in. The completion also records main as the callback activity.
        main.fcmService.token = null
        TaskDispatcher(1, main).onComplete(FirebaseMessaging.getInstance().token)
        assertEquals(FirebaseMessaging.getInstance().blockingGetToken(), main.fcmService.token)
        assertSame(main, main.fcmService.callbackActivity)
    }
}
