/*
 * Robolectric tests for the main fragment's WebView side. Before each test, AppHost launches the
 * main activity and the activities it started are drained. The tests call the fragment's
 * webViewClient and chromeClient as the WebView would, using hand-built requests, JsResults and
 * chooser parameters. They call the bridge from a worker thread. Effects are read back through
 * shadows: the latest AlertDialog, the next started activity, and the WebView's reload and load
 * records. The dialog helpers act on whichever dialog is latest, so each step must raise its
 * dialog before clicking or reading.
 */
package jp.co.zaldalio.WithWellness

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.webview.PhrJavascriptBridge
import helper.CacheService
import jp.co.zaldalio.WithWellness.activityes.MainActivity
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.lang.reflect.Proxy
import kotlin.concurrent.thread

/** What the page asks of the app besides routes: page events, dialogs, uploads and the "Android" bridge. */
@RunWith(RobolectricTestRunner::class)
class WebPageTest {
    private lateinit var main: MainActivity
    /**
     * Getters, so each use resolves the fragment and its WebView shadow afresh.
     */
    private val fragment get() = AppHost.fragment(main)
    private val web get() = shadowOf(fragment.mWebView)

    @Before
    fun launch() {
        AppHost.installProvider(300)
        main = AppHost.launch().get()
        // Each call pops one started activity. Draining them leaves later checks seeing only what
        // the test itself starts.
        while (shadowOf(main).nextStartedActivity != null) Unit
    }

    /**
     * Only the URL and the main-frame flag vary. Everything else is a plain GET with no headers
     * and no gesture.
     */
    private fun request(url: String, mainFrame: Boolean = true) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /** Runs [call] on a thread of its own, as the WebView calls the bridge, then the main looper. */
    private fun fromPage(call: () -> Unit) {
        // Joining before idling makes sure anything the call posted to the main thread is queued,
        // so idle runs it.
        thread { call() }.join()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun click(button: Int) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun message() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()

    private fun title() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.toString()

    @Test
    fun pageEventsProgressRetryRefreshAndTheFirstLaunchCacheWipe() {
        // The first launch clears the WebView cache and records cacheCleared in CacheService's
        // preferences.
        assertTrue(web.wasClearCacheCalled())
        assertTrue(CacheService(main).prefs.getBoolean("cacheCleared", false))
        assertEquals(View.VISIBLE, fragment.mProgress.visibility)
        // A finished load of URL_DUMMY leaves the progress showing; only FULL_URL hides it.
        fragment.webViewClient.onPageFinished(fragment.mWebView, main.getString(R.string.URL_DUMMY))
        assertEquals(View.VISIBLE, fragment.mProgress.visibility)
        fragment.webViewClient.onPageFinished(fragment.mWebView, main.getString(R.string.FULL_URL))
        assertEquals(View.GONE, fragment.mProgress.visibility)

        // A main-frame error shows the DISCONNECTED dialog, and its positive button reloads once.
        fragment.webViewClient.onReceivedError(fragment.mWebView, request("http://localhost:18080/app/top"), null)
        assertEquals(main.getString(R.string.DISCONNECTED), message())
        click(AlertDialog.BUTTON_POSITIVE)
        assertEquals(1, web.reloadInvocations)

        // The private mListener field holds the fragment's refresh listener. Calling onRefresh on
        // it stands in for the pull gesture.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        fragment.swipe.isRefreshing = true
        (listener.get(fragment.swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The refresh reloads again, making two reloads in all, and turns the spinner off.
        assertEquals(2, web.reloadInvocations)
        assertFalse(fragment.swipe.isRefreshing)
    }

    @Test
    fun localResourcesAreServedByName() {
        val scheme = "jp.co.zaldalio.withwellness-resource-scheme://local"
        // The query names a raw resource and its type. A png resource comes back as image/png with
        // the raw file's bytes.
        val image = fragment.webViewClient.shouldInterceptRequest(fragment.mWebView, request("$scheme?resourceName=sample_image&type=png"))!!
        assertEquals("image/png", image.mimeType)
        assertArrayEquals(main.resources.openRawResource(R.raw.sample_image).readBytes(), image.data.readBytes())
        // A missing name, a type other than png, or a URL outside the scheme returns null, which
        // leaves the load to the WebView.
        assertNull(fragment.webViewClient.shouldInterceptRequest(fragment.mWebView, request("$scheme?resourceName=missing&type=png")))
        assertNull(fragment.webViewClient.shouldInterceptRequest(fragment.mWebView, request("$scheme?resourceName=sample_image&type=gif")))
        assertNull(fragment.webViewClient.shouldInterceptRequest(fragment.mWebView, request("http://localhost:18080/app/top")))
    }

    /** A JsResult as the WebView makes it: [answers] hears each confirm (the host records cancels). */
    private fun jsResult(answers: MutableList<Boolean>): JsResult {
        // JsResult reports through a hidden ResultReceiver interface. A proxy stands in for it and
        // records getResult each time it is called.
        val receiverType = Class.forName("android.webkit.JsResult\$ResultReceiver")
        val receiver = Proxy.newProxyInstance(receiverType.classLoader, arrayOf(receiverType)) { _, _, args ->
            answers.add(JsResult::class.java.getMethod("getResult").invoke(args[0]) as Boolean)
        }
        // The constructor that takes the receiver is not public, so it is called by reflection.
        return JsResult::class.java.getDeclaredConstructor(receiverType).newInstance(receiver)
    }

    @Test
    fun javascriptAlertAndConfirmAnswerTheirResultOnce() {
        val answers = mutableListOf<Boolean>()
        val alert = jsResult(answers)
        // Returning true means the fragment shows its own dialog. Its OK button is expected to
        // cancel the alert's result, so answers stays empty.
        assertTrue(fragment.chromeClient.onJsAlert(fragment.mWebView, "", "Saved", alert))
        assertEquals("Saved", message())
        click(AlertDialog.BUTTON_POSITIVE)
        assertTrue(shadowOf(alert).wasCancelled())
        val confirmed = jsResult(answers)
        fragment.chromeClient.onJsConfirm(fragment.mWebView, "", "Delete?", confirmed)
        // OK on a confirm confirms it and adds true. The negative button cancels instead, so
        // answers ends as a single true.
        click(AlertDialog.BUTTON_POSITIVE)
        val refused = jsResult(answers)
        fragment.chromeClient.onJsConfirm(fragment.mWebView, "", "Delete?", refused)
        click(AlertDialog.BUTTON_NEGATIVE)
        assertEquals(listOf(true), answers)
        assertFalse(shadowOf(confirmed).wasCancelled())
        assertTrue(shadowOf(refused).wasCancelled())
    }

    private fun chooser(vararg accept: String) = object : WebChromeClient.FileChooserParams() {
        // Single-file mode. Only the accept types vary, and createIntent yields an empty intent.
        override fun getMode() = MODE_OPEN
        override fun getAcceptTypes() = arrayOf(*accept)
        override fun isCaptureEnabled() = false
        override fun getTitle() = null
        override fun getFilenameHint() = null
        override fun createIntent() = Intent()
    }

    private class Answers : ValueCallback<Array<Uri>?> {
        /**
         * Keeps every answer in order, null ones included, so a refused upload shows as a null
         * entry.
         */
        val received = mutableListOf<List<Uri>?>()
        override fun onReceiveValue(value: Array<Uri>?) {
            received.add(value?.toList())
        }
    }

    @Test
    fun fileUploadGoesThroughPickerOrCameraAndAnswersItsCallback() {
        val xml = Answers()
        fragment.chromeClient.onShowFileChooser(fragment.mWebView, xml as ValueCallback<*> as ValueCallback<Any>, chooser(".xml"))
        val picker = shadowOf(main).nextStartedActivityForResult
        // An .xml accept type skips the camera and goes straight to a content picker.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://docs/1")))
        assertEquals(listOf(listOf(Uri.parse("content://docs/1"))), xml.received)

        val denied = Answers()
        // An image type without camera permission first shows the explanation, and OK asks for the
        // permission with request code 11.
        fragment.chromeClient.onShowFileChooser(fragment.mWebView, denied as ValueCallback<*> as ValueCallback<Any>, chooser("image/*"))
        assertEquals(main.getString(R.string.permission_explanation), message())
        click(AlertDialog.BUTTON_POSITIVE)
        assertEquals(11, shadowOf(main).lastRequestedPermission.requestCode)
        // A denial (-1) answers the callback once, with null.
        main.onRequestPermissionsResult(11, arrayOf(Manifest.permission.CAMERA), intArrayOf(-1))
        assertEquals(listOf(null), denied.received)

        // With CAMERA granted, image uploads offer a choice dialog instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val camera = Answers()
        fragment.chromeClient.onShowFileChooser(fragment.mWebView, camera as ValueCallback<*> as ValueCallback<Any>, chooser("image/*"))
        assertEquals("アプリケーションの選択", title())
        // The positive button starts a capture under request code 102.
        click(AlertDialog.BUTTON_POSITIVE)
        val capture = shadowOf(main).nextStartedActivityForResult
        assertEquals(102, capture.requestCode)
        // The capture returns no data, so the answer is the Uri parsed from fragment.currentUrl.
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null)
        assertEquals(listOf(listOf(Uri.parse(fragment.currentUrl))), camera.received)

        val photo = Answers()
        fragment.chromeClient.onShowFileChooser(fragment.mWebView, photo as ValueCallback<*> as ValueCallback<Any>, chooser("image/*"))
        // The negative button starts a picker instead, and the picked Uri is passed on as the
        // answer.
        click(AlertDialog.BUTTON_NEGATIVE)
        val photoPicker = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(photoPicker.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/7")))
        assertEquals(listOf(listOf(Uri.parse("content://media/7"))), photo.received)
    }

    @Test
    fun storagePermissionResultsExplainWhatToDo() {
        // Request code 13: a denial (-1) and a grant (0) each show a dialog with its own title.
        main.onRequestPermissionsResult(13, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(-1))
        assertEquals("写真、メディア、ファイルへのアクセスが拒否されています", title())
        main.onRequestPermissionsResult(13, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(0))
        assertEquals("写真、メディア、ファイルへのアクセスが許可されました", title())
    }

    @Test
    fun bridgeDownloadsFilesAndOpensHealthConnect() {
        // The object the fragment registered under the name Android.
        val bridge = web.getJavascriptInterface("Android") as PhrJavascriptBridge
        AppHost.server.addFile("M1", "F1", "pdf", "検査結果 1.pdf", "application/pdf", byteArrayOf(1, 2, 3))
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).apply { mkdirs() }
        // on a device the public Downloads folder lies in the external storage directory
        ShadowEnvironment.setExternalStorageDirectory(downloads.parentFile!!.toPath())
        // Removes files left by earlier runs, so naming starts from the plain name. The (2) name
        // is taken by the third download further down.
        File(downloads, "検査結果 1.pdf").delete()
        File(downloads, "検査結果 1(1).pdf").delete()
        File(downloads, "検査結果 1(2).pdf").delete()
        fromPage { bridge.fileDownload("M1", "F1", "pdf") }
        // A second download of the same name gets (1) inserted before the extension rather than
        // overwriting the first.
        fromPage { bridge.fileDownload("M1", "F1", "pdf") }
        assertArrayEquals(byteArrayOf(1, 2, 3), File(downloads, "検査結果 1.pdf").readBytes())
        assertTrue(File(downloads, "検査結果 1(1).pdf").exists())
        assertEquals("ファイルの保存が完了しました。", title())
        // Once the file is saved, the background layout is hidden and the completion dialog offers
        // to open the file.
        assertEquals(View.GONE, fragment.backgroundLayout.visibility)
        click(AlertDialog.BUTTON_NEGATIVE)
        val open = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        // The file is handed out through the app's file provider under its download path, with the
        // file name percent-encoded.
        assertEquals("content://jp.co.zaldalio.WithWellness.fileprovider/download/" + Uri.encode("検査結果 1(1).pdf"), open.dataString)
        assertEquals("application/pdf", open.type)

        // with no app that views the type, opening just closes the dialog
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        fromPage { bridge.fileDownload("M1", "F1", "pdf") }
        click(AlertDialog.BUTTON_NEGATIVE)
        assertNull(shadowOf(main).nextStartedActivity)
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        // Switched back off so later starts are not checked.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false)

        // An unknown file id ends in the failure dialog.
        fromPage { bridge.fileDownload("M1", "unknown", "pdf") }
        assertEquals("ファイル保存に失敗しました", title())

        bridge.openHealthConnectApp()
        // The test expects the Play Store page for the Health Connect package to be opened.
        assertEquals("https://play.google.com/store/apps/details?id=com.google.android.apps.healthdata", shadowOf(main).nextStartedActivity.dataString)
    }
}
