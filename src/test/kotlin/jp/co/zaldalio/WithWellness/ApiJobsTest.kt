/*
 * Robolectric tests of the main screen's server calls against AppHost's shared server. They cover
 * push registration with the messaging token, the login status request and when it is repeated,
 * the message shown from the push answer, and SSL error reporting. They also check how
 * LoginStatusDataRequest maps failures to result codes. Each test launches the app through AppHost
 * and waits for requests by path.
 */
package jp.co.zaldalio.WithWellness

import android.content.Context
import android.net.ConnectivityManager
import android.net.http.SslCertificate
import android.net.http.SslError
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import app.filedownload.HttpResponse
import app.filedownload.LoginStatusDataRequest
import app.filedownload.ResponseCallback
import com.google.firebase.messaging.FirebaseMessaging
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ApiJobsTest {
    private val server get() = AppHost.server
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun provider() {
        // Version 300 is one the start accepts, while LaunchTest shows 688 blocked. Registrations
        // are cleared because the server outlives each test.
        AppHost.installProvider(300)
        server.pushRegistrations.clear()
    }

    private fun logIn(user: String) {
        CookieManager.getInstance().setCookie(context.getString(R.string.url_base), server.login(user))
    }

    @Test
    fun loggedInStartSavesPermitHostsAndRegistersPushWithTheToken() {
        server.permitHost("partner.localhost")
        logIn("taro")
        val main = AppHost.launch().get()
        AppHost.awaitRequest("/api/push/register")
        // The server's permitted hosts end up as a JSON array string under PermitHostList in the
        // "settings" preferences.
        assertEquals(listOf("partner.localhost"), JSONArray(context.getSharedPreferences("settings", 0).getString("PermitHostList", "[]")).let { a -> List(a.length()) { a.getString(it) } })
        assertTrue(main.pushRegistrationEnabled)
        val registration = server.pushRegistrations.last()
        assertEquals(FirebaseMessaging.getInstance().token.result, registration.getString("deviceToken"))
        // The notification state is sent as the string "1", and the user is the one the cookie
        // logged in.
        assertEquals("1", registration.getString("isNotification"))
        assertEquals("taro", registration.getString("user"))
    }

    @Test
    fun loggedOutStartIsMarkedLoggedOutAndNotAskedAgain() {
        CookieManager.getInstance().removeAllCookies(null)
        val main = AppHost.launch().get()
        AppHost.awaitRequest("/api/login/status")
        // With count 0 the wait returns after a single idle of the main looper, since any list
        // holds at least 0 entries.
        AppHost.awaitRequest("none", 0)
        assertFalse(main.pushRegistrationEnabled)
        assertTrue(main.loginStatusRequested)
        AppHost.fragment(main).webViewClient.onPageFinished(AppHost.fragment(main).mWebView, main.getString(R.string.FULL_URL))
        // Waiting for 2 requests runs to the 5 s deadline. Getting back only 1 shows that a later
        // page load does not ask again once the app is marked logged out.
        assertEquals(1, AppHost.awaitRequest("/api/login/status", 2).size)
    }

    @Test
    fun failedLoginStatusIsAskedAgainOnTheNextPageLoad() {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        val network = connectivity.activeNetwork
        val capabilities = connectivity.getNetworkCapabilities(network)
        // Clearing the active network's capabilities makes the app see no connection. The status
        // request is then never sent, and the requested flag goes back to false.
        shadowOf(connectivity).setNetworkCapabilities(network, null)
        val main = AppHost.launch().get()
        val deadline = System.currentTimeMillis() + 5000
        // Idles the looper for up to 5 s until the flag drops.
        while (main.loginStatusRequested && System.currentTimeMillis() < deadline) AppHost.awaitRequest("none", 0)
        assertFalse(main.loginStatusRequested)
        assertTrue(server.received.none { it.path == "/api/login/status" })
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
        AppHost.fragment(main).webViewClient.onPageFinished(AppHost.fragment(main).mWebView, main.getString(R.string.FULL_URL))
        assertEquals(1, AppHost.awaitRequest("/api/login/status").size)
    }

    @Test
    fun appMessageInThePushAnswerShowsAsAToast() {
        logIn("jiro")
        AppHost.launch()
        AppHost.awaitRequest("/api/push/register")
        logIn("saburo")
        AppHost.launch()
        // The second launch registers again with a different user logged in; the server's answer
        // carries the text the toast shows.
        AppHost.until { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("This device is registered to another account.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun sslErrorShowsTheDialogAndReportsTheError() {
        val main = AppHost.launch().get()
        val fragment = AppHost.fragment(main)
        val error = SslError(SslError.SSL_UNTRUSTED, SslCertificate("localhost", "someone", "", ""), "https://localhost/")
        // The SslErrorHandler is made through Robolectric's Shadow, since no WebView supplies one
        // here.
        fragment.webViewClient.onReceivedSslError(fragment.mWebView, Shadow.newInstanceOf(SslErrorHandler::class.java), error)
        assertEquals(main.getString(R.string.SSLERROR), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        AppHost.awaitRequest("/api/error/log")
        val report = server.errorReports.last()
        assertEquals("Android", report.getString("osName"))
        assertEquals(main.getString(R.string.SSLERROR), report.getString("errorOverview"))
        assertEquals(error.toString(), report.getString("errorMessage"))
    }

    private fun resultOf(url: String): HttpResponse {
        val answers = ArrayBlockingQueue<HttpResponse>(1)
        // The capacity-1 queue carries the callback's answer to the test thread. A null from the
        // 10 s poll fails the test at !!.
        LoginStatusDataRequest(AppHost.launch().get()).execute(url, "{}", ResponseCallback { answers.add(it) })
        return answers.poll(10, TimeUnit.SECONDS)!!
    }

    @Test
    fun httpErrorsAndUnreachableServersEndInTheirResultCodes() {
        val notFound = resultOf(context.getString(R.string.url_base) + "/api/unknown")
        assertEquals(404, notFound.httpStatus)
        // A 404 answer keeps its HTTP status but is mapped to result code 99.
        assertEquals(99, notFound.resultCode)
        assertFalse(notFound.isSuccess)
        // The connection to port 1 fails with no HTTP answer, which ends in result code -2.
        val refused = resultOf("http://localhost:1/api/login/status")
        assertEquals(-2, refused.resultCode)
        assertFalse(refused.isOk)
    }
}
