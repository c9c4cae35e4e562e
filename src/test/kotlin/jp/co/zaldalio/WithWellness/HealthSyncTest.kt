/*
 * Robolectric tests of the health data sync. Records are written into the device's Health Connect
 * as another app would, read permissions are granted as the user would, and the app is launched.
 * The test server's /api/health/register body is then checked. The tests cover folding of step
 * records, reading past one answer page, skipping types without permission or data, the linked
 * flag added to URLs, and opening the Health Connect app from the page.
 */
package jp.co.zaldalio.WithWellness

import android.health.connect.HealthConnectManager
import android.health.connect.datatypes.DataOrigin
import android.health.connect.datatypes.DistanceRecord
import android.health.connect.datatypes.Metadata
import android.health.connect.datatypes.Record
import android.health.connect.datatypes.StepsRecord
import android.health.connect.datatypes.WeightRecord
import android.health.connect.datatypes.units.Length
import android.health.connect.datatypes.units.Mass
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.OutcomeReceiver
import android.webkit.CookieManager
import androidx.health.connect.client.records.HeightRecord
import app.health2.HealthDataReader
import app.webview.PhrJavascriptBridge
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit

@RunWith(RobolectricTestRunner::class)
class HealthSyncTest {
    private val context get() = RuntimeEnvironment.getApplication()
    private val tokyo = ZoneId.of("Asia/Tokyo")
    /**
     * The start of yesterday in the Tokyo zone plus 8 hours; every record time below is derived
     * from it.
     */
    private val yesterday = ZonedDateTime.now(tokyo).truncatedTo(ChronoUnit.DAYS).minusDays(1).withHour(8)
    private val origin = Metadata.Builder().setDataOrigin(DataOrigin.Builder().setPackageName("com.example.tracker").build()).build()

    @Before
    fun host() {
        AppHost.installProvider(300)
        AppHost.server.healthData.clear()
        // Sets the session cookie so that sends carry the logged-in user.
        CookieManager.getInstance().setCookie(context.getString(R.string.url_base), AppHost.server.login("ume"))
    }

    /** Writes records into the device's Health Connect as another app would. */
    private fun write(vararg records: Record) {
        val manager = context.getSystemService(HealthConnectManager::class.java)!!
        // The inline executor runs the callback at once, and the insert result is ignored.
        manager.insertRecords(records.toList(), { it.run() }, object : OutcomeReceiver<android.health.connect.InsertRecordsResponse, android.health.connect.HealthConnectException> {
            override fun onResult(result: android.health.connect.InsertRecordsResponse) = Unit
        })
    }

    /**
     * Maps short type names to read permissions, e.g. "STEPS" to
     * android.permission.health.READ_STEPS.
     */
    private fun grant(vararg types: String) = AppHost.grant(*types.map { "android.permission.health.READ_$it" }.toTypedArray())

    private fun steps(at: ZonedDateTime, count: Long) =
        StepsRecord.Builder(origin, at.toInstant(), at.plusMinutes(30).toInstant(), count).build()

    /**
     * LocalDateTime.toString drops zero seconds, giving the 16 characters of yyyy-MM-ddTHH:mm.
     * Appending ":00" yields the full form that the sent startTime values use.
     */
    private fun stamp(at: ZonedDateTime) = at.toLocalDateTime().toString().let { if (it.length == 16) "$it:00" else it }

    @Test
    fun syncSendsTheFoldedListsOfPermittedTypes() {
        grant("STEPS", "WEIGHT")
        write(steps(yesterday, 1000), steps(yesterday, 500), steps(yesterday.minusDays(1), 3000),
            WeightRecord.Builder(origin, yesterday.toInstant(), Mass.fromGrams(61500.0)).build(),
            DistanceRecord.Builder(origin, yesterday.toInstant(), yesterday.plusMinutes(30).toInstant(), Length.fromMeters(800.0)).build())
        AppHost.launch()
        AppHost.awaitRequest("/api/health/register")
        val sent = AppHost.server.healthData.single()
        val stepsList = sent.getJSONArray("stepsList")
        val byTime = (0 until stepsList.length()).associate { stepsList.getJSONObject(it).let { s -> s.getString("startTime") to s.getInt("steps") } }
        // The 1000 and 500 step records share a start time and are folded into one 1500 entry. The
        // record from the day before stays separate with 3000.
        assertEquals(mapOf(stamp(yesterday) to 1500, stamp(yesterday.minusDays(1)) to 3000), byTime)
        // 61500 g is sent as 61.5, in kilograms.
        assertEquals(61.5, sent.getJSONArray("weightList").getJSONObject(0).getDouble("weight"), 0.001)
        // Distance was written but its permission was not granted, so no mileageList key is sent
        // at all.
        assertFalse(sent.has("mileageList"))
        assertEquals("ume", sent.getString("user"))
    }

    @Test
    fun recordsBeyondOneAnswerPageAreAllSent() {
        grant("STEPS")
        // a wearable's per-minute records: more than one page of the device's answer holds
        write(*Array(1500) { steps(yesterday.minusMinutes(it.toLong()), 1) })
        AppHost.launch()
        AppHost.until { AppHost.server.healthData.isNotEmpty() }
        val stepsList = AppHost.server.healthData.single().getJSONArray("stepsList")
        assertEquals(1500, (0 until stepsList.length()).sumOf { stepsList.getJSONObject(it).getInt("steps") })
    }

    @Test
    fun nothingIsSentWithoutPermissionOrData() {
        write(steps(yesterday, 1000))
        AppHost.launch()
        // WEIGHT is granted but only steps exist, and steps were never granted. Neither launch nor
        // the explicit syncVitalData below has anything to send.
        grant("WEIGHT")
        val second = AppHost.launch().get()
        second.syncVitalData()
        // The second push registration marks the second start as done. The check after it then
        // waits the full 5 s for a health send that must not come.
        AppHost.awaitRequest("/api/push/register", 2)
        assertEquals(emptyList<Any>(), AppHost.awaitRequest("/api/health/register").map { it.body })
    }

    @Test
    fun linkStateFollowsThePermissions() = runBlocking {
        val reader = HealthDataReader(context)
        assertFalse(reader.hasAllPermissions())
        grant("HEIGHT")
        // Granting height reading alone makes hasAllPermissions true here, while steps stay
        // without permission.
        assertTrue(reader.hasAllPermissions())
        assertTrue(reader.hasPermissionFor(HeightRecord::class.java))
        assertFalse(reader.hasPermissionFor(androidx.health.connect.client.records.StepsRecord::class.java))

        val main = AppHost.launch().get()
        val fragment = AppHost.fragment(main)
        fragment.webViewClient.handleUrl(fragment.mWebView, Uri.parse("http://localhost:18080/app/book?next=reserveWebUrl"))
        AppHost.awaitRequest("none", 0)
        // With a health permission held, the next=reserveWebUrl link is loaded with isLinked=1
        // appended to its query.
        assertEquals("http://localhost:18080/app/book?next=reserveWebUrl&isLinked=1", shadowOf(fragment.mWebView).lastLoadedUrl)
    }

    @Test
    fun pageOpensTheInstalledHealthConnectApp() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.google.android.apps.healthdata")
        // Registers a launcher activity for the Health Connect package so the page's request
        // resolves to it.
        shadowOf(context.packageManager).addResolveInfoForIntent(launcher, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.google.android.apps.healthdata"; name = "com.google.android.apps.healthdata.Home" }
        })
        val main = AppHost.launch().get()
        (shadowOf(AppHost.fragment(main).mWebView).getJavascriptInterface("Android") as PhrJavascriptBridge).openHealthConnectApp()
        assertEquals("com.google.android.apps.healthdata", shadowOf(main).nextStartedActivity.`package`)
    }
}
