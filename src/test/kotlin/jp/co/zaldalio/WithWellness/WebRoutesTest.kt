/*
 * Robolectric tests that launch MainActivity through AppHost, feed URLs straight to the WebView
 * fragment's client, and check what each route did: the intent it started, the dialog it showed,
 * what the WebView loaded, or the Boolean that handleUrl returned. Every test starts from
 * launch(), which installs the provider, stores a login cookie for base and drains the intents
 * started while launching. started() and the shadow's nextStartedActivityForResult each pop one
 * entry from Robolectric's queue, so each assertion sees the intent of the route just before it,
 * and a null means that route started nothing. The main and fragment getters re-read the
 * controller on each use.
 */
package jp.co.zaldalio.WithWellness

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import jp.co.zaldalio.WithWellness.activityes.MainActivity
import jp.co.zaldalio.WithWellness.activityes.QRActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog

/** The page's URL routes through FragmentWebViewClient.handleUrl, as the WebView hands them over. */
@RunWith(RobolectricTestRunner::class)
class WebRoutesTest {
    /**
     * Set anew in launch() before each test; main and fragment reach the activity and its fragment
     * through it.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private val main get() = controller.get()
    private val fragment get() = AppHost.fragment(main)
    /**
     * Scheme, host and port of the in-app pages; the cookie and every in-app route in these tests
     * use it.
     */
    private val base = "http://localhost:18080"

    @Before
    fun launch() {
        AppHost.installProvider(300)
        // Stored before launch, so the login cookie is already in place when the activity starts
        // loading pages.
        android.webkit.CookieManager.getInstance().setCookie(base, AppHost.server.login("hanako"))
        controller = AppHost.launch()
        // Drains every intent started during launch, so started() in the tests returns only
        // intents that the routes themselves start.
        while (shadowOf(main).nextStartedActivity != null) Unit
    }

    /**
     * Calls the client as the WebView would. True means handleUrl took the load over; false marks
     * a route it rejects, as the asserts below show.
     */
    private fun route(url: String) = fragment.webViewClient.handleUrl(fragment.mWebView, Uri.parse(url))

    /**
     * Pops the oldest unread started intent, or gives null when none is queued; two calls never
     * return the same intent.
     */
    private fun started(): Intent? = shadowOf(main).nextStartedActivity

    /**
     * Message of the newest alert dialog, or null when no dialog has been shown.
     */
    private fun dialogMessage() = ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message?.toString() }

    /**
     * Each /app/ route below either starts an outside intent built from its query or, when a
     * required parameter is missing, returns false and starts nothing.
     */
    @Test
    fun nativeScreenRoutes() {
        route("$base/app/push/setting")
        val settings = started()!!
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.action)
        assertEquals(main.packageName, settings.getStringExtra(Settings.EXTRA_APP_PACKAGE))

        route("$base/app/store?storeUrl=market://details?id=app.other")
        assertEquals("market://details?id=app.other", started()!!.dataString)
        assertFalse(route("$base/app/store"))
        assertNull(started())
        // with no store app the Play page opens in the browser
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val play = "https://play.google.com/store/apps/details?id=jp.co.zaldalio.WithWellness"
        shadowOf(main.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(play)), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "app.browser"; name = "app.browser.Main" }
        })
        route("$base/app/store?storeUrl=market://details?id=app.other")
        assertEquals(play, started()!!.dataString)
        // Checks go off again, so the later routes can start intents that have no resolver
        // registered.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false)

        route("$base/app/reservation?schema=otherapp://reserve&storeUrl=market://details?id=app.other")
        assertEquals("otherapp://reserve", started()!!.dataString)
        assertFalse(route("$base/app/reservation?storeUrl=market://details?id=app.other"))
        assertNull(started())

        // No activity resolves SENDTO mailto: yet, so the route shows the not-installed dialog
        // instead of starting anything.
        route("$base/app/mail?title=Hello&body=World")
        assertEquals(main.getString(R.string.MAIL_NOT_INSTALLED), dialogMessage())
        val mail = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        shadowOf(main.packageManager).addResolveInfoForIntent(mail, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "app.mail"; name = "app.mail.Compose" }
        })
        route("$base/app/mail?title=Hello&body=World")
        // Once a mail app resolves, title becomes the subject extra and body becomes the text
        // extra.
        val sent = started()!!
        assertEquals(Intent.ACTION_SENDTO, sent.action)
        assertEquals("Hello", sent.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("World", sent.getStringExtra(Intent.EXTRA_TEXT))
    }

    /**
     * push/complete and push/release toggle pushRegistrationEnabled and each reload the WebView;
     * complete also clears its cache and leads to register requests.
     */
    @Test
    fun pushSettingCompleteAndReleaseReloadAndSetTheFlag() {
        // Waits for the login-status request from the launch before the flag is set by hand.
        AppHost.awaitRequest("/api/login/status")
        main.pushRegistrationEnabled = false
        // Baseline, so the counts below measure only the two routes: one more reload after
        // complete, two more after release.
        val reloads = shadowOf(fragment.mWebView).reloadInvocations
        route("$base/app/push/complete")
        assertTrue(main.pushRegistrationEnabled)
        assertEquals(reloads + 1, shadowOf(fragment.mWebView).reloadInvocations)
        assertTrue(shadowOf(fragment.mWebView).wasClearCacheCalled())
        // awaitRequest with a count returns the requests it saw; at least two register requests
        // must reach the server.
        assertTrue(AppHost.awaitRequest("/api/push/register", 2).size >= 2)
        route("$base/app/push/release")
        assertFalse(main.pushRegistrationEnabled)
        assertEquals(reloads + 2, shadowOf(fragment.mWebView).reloadInvocations)
        // handleUrl does not take a graph route, so it returns false.
        assertFalse(route("$base/app/graph/1"))
    }

    /**
     * /app/qr first explains the camera permission in a dialog. It starts QRActivity for a result
     * only after the positive button is pressed, the permission is requested and a granted result
     * comes back.
     */
    @Test
    fun qrRoutesAskForTheCameraThenOpenTheScannerWithTheIds() {
        route("$base/app/qr")
        assertEquals(main.getString(R.string.camera_permission_message), dialogMessage())
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The button's click work is posted to the main looper; idling runs it, so the permission
        // request exists before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(12, request.requestCode)
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // A result of 0 is PERMISSION_GRANTED. Passing request code 12 back leads MainActivity to
        // open the scanner with request code 101.
        main.onRequestPermissionsResult(12, request.requestedPermissions, intArrayOf(0))
        val scanner = shadowOf(main).nextStartedActivityForResult
        assertEquals(QRActivity::class.java.name, scanner.intent.component!!.className)
        assertEquals(101, scanner.requestCode)
        // Drains the queue of results, so the device route's intent is the next one read.
        while (shadowOf(main).nextStartedActivityForResult != null) Unit

        // The device route needs both miracaId and withpassId. With only one it returns false and
        // starts nothing; with both, each is passed on as a string extra of the same name.
        assertFalse(route("$base/app/device?miracaId=M1"))
        assertNull(shadowOf(main).nextStartedActivityForResult)
        route("$base/app/device?miracaId=M1&withpassId=W1")
        val withIds = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals("M1", withIds.getStringExtra("miracaId"))
        assertEquals("W1", withIds.getStringExtra("withpassId"))
    }

    /**
     * In-app URLs load in the WebView. openExternalBrowser=1, /external/ paths, hosts missing from
     * the permit list and downloads go to an outside VIEW intent instead.
     */
    @Test
    fun hostRoutesLoadTrustedPagesAndSendTheRestOutside() {
        val web = shadowOf(fragment.mWebView)
        route("$base/app/news")
        assertEquals("$base/app/news", web.lastLoadedUrl)
        // loaded here with the Referer, so the WebView's own load (without it) is cancelled
        assertTrue(route("$base/confirm?code=1"))
        assertEquals("$base/confirm?code=1", web.lastLoadedUrl)
        // The Referer header takes its value from the C013 string resource.
        assertEquals(main.getString(R.string.C013), web.lastAdditionalHttpHeaders["Referer"])

        assertTrue(route("$base/app/book?next=reserveWebUrl"))
        // The load checked next, with isLinked=0 appended to the query, is read only after this
        // AppHost.awaitRequest call returns.
        AppHost.awaitRequest("none", 0)
        assertEquals("$base/app/book?next=reserveWebUrl&isLinked=0", web.lastLoadedUrl)

        route("$base/app/news?openExternalBrowser=1")
        assertEquals("$base/app/news?openExternalBrowser=1", started()!!.dataString)
        route("$base/external/terms")
        assertEquals("$base/external/terms", started()!!.dataString)
        // Sending a page outside also hides the progress bar.
        assertEquals(View.GONE, fragment.mProgress.visibility)

        route("https://partner.example/page")
        assertEquals("https://partner.example/page", started()!!.dataString)
        // PermitHostList is a JSON array of hosts in the settings preferences. commit() writes it
        // at once, so the next route already treats partner.example as allowed.
        main.getSharedPreferences("settings", 0).edit().putString("PermitHostList", "[\"partner.example\"]").commit()
        route("https://partner.example/page")
        assertEquals("https://partner.example/page", web.lastLoadedUrl)
        assertNull(started())

        // about:blank loads in the WebView and is not sent outside.
        route("about:blank")
        assertEquals("about:blank", web.lastLoadedUrl)

        // A download URL, here a PDF, goes to a VIEW intent instead of the WebView.
        web.downloadListener.onDownloadStart("https://files.example/report.pdf", "", "", "application/pdf", 10)
        assertEquals("https://files.example/report.pdf", started()!!.dataString)
    }

    /**
     * Covers URLs that reach the page from outside it: a deep link through SplashActivity, new
     * intents with a url extra, the external-browser dialog, back presses and a notification's
     * URL.
     */
    @Test
    fun linksFromOutsideOpenInTheWebViewOrOutside() {
        val splash = Intent(Intent.ACTION_VIEW, Uri.parse("withwellness://open?url=$base/app/news"))
        splash.setClassName(main, "jp.co.zaldalio.WithWellness.activityes.SplashActivity")
        org.robolectric.Robolectric.buildActivity(jp.co.zaldalio.WithWellness.activityes.SplashActivity::class.java, splash).setup()
        // Restarting the main activity makes it load the URL that SplashActivity left in
        // MainActivity.pendingUrl, which it then clears.
        controller.pause().stop().start()
        assertEquals("$base/app/news", shadowOf(fragment.mWebView).lastLoadedUrl)
        assertEquals("", MainActivity.pendingUrl)

        // A url extra on another host goes to the browser; a url extra on base loads in the
        // WebView.
        main.onNewIntent(Intent().putExtra("url", "https://elsewhere.example/"))
        assertEquals("https://elsewhere.example/", started()!!.dataString)
        main.onNewIntent(Intent().putExtra("url", "$base/app/mypage"))
        assertEquals("$base/app/mypage", shadowOf(fragment.mWebView).lastLoadedUrl)

        fragment.showExternalBrowserDialog("https://elsewhere.example/help")
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the click work posted by the dialog's positive button before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("https://elsewhere.example/help", started()!!.dataString)
        assertEquals(View.GONE, fragment.mProgress.visibility)

        // Back goes back in the WebView while it can, and otherwise finishes the activity.
        shadowOf(fragment.mWebView).setCanGoBack(true)
        main.onBackPressed()
        assertEquals(1, shadowOf(fragment.mWebView).goBackInvocations)
        shadowOf(fragment.mWebView).setCanGoBack(false)
        main.onBackPressed()
        assertTrue(main.isFinishing)

        // a notification's URL opens once: the page the user went on to stays after a restart
        val notified = org.robolectric.Robolectric.buildActivity(MainActivity::class.java,
            Intent(main, MainActivity::class.java).putExtra("url", "$base/app/notice")).setup()
        val notifiedView = AppHost.fragment(notified.get()).mWebView
        assertEquals("$base/app/notice", shadowOf(notifiedView).lastLoadedUrl)
        notifiedView.loadUrl("$base/app/mypage")
        notified.pause().stop().start()
        assertEquals("$base/app/mypage", shadowOf(notifiedView).lastLoadedUrl)
    }
}
