/*
 * Robolectric tests for the QR scanner and the debug screen. The scan test makes a round trip. The
 * main fragment starts QRActivity for a result, and the test builds that activity from the same
 * intent. It pushes decoded text into the scanner's private callback in place of a camera frame.
 * It then hands the result back to the main activity and checks what the WebView loaded. Another
 * test draws barcodes with zxing and runs them through the activity's own decoder. The debug test
 * drives a list dialog and reads the status text each choice leaves.
 */
package jp.co.zaldalio.WithWellness

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.webkit.CookieManager
import com.google.firebase.messaging.FirebaseMessaging
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import jp.co.zaldalio.WithWellness.activityes.DebugActivity
import jp.co.zaldalio.WithWellness.activityes.QRActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class ScannerAndDebugTest {
    @Before
    fun provider() = AppHost.installProvider(300)

    /** Hands a decoded text to the scanner's callback, as zxing's decoder thread would. */
    private fun decode(qr: QRActivity, text: String) {
        val barcodeView = qr.binding.barcodeScanner.barcodeView
        // Reads the private zxing-android-embedded field that holds the callback set when decoding
        // began. Calling it directly skips the camera. If the library renames this field, the
        // helper breaks.
        val callback = BarcodeView::class.java.getDeclaredField("callback").apply { isAccessible = true }.get(barcodeView) as BarcodeCallback
        // The result carries only the text and the format; raw bytes, result points and the source
        // image are null.
        callback.barcodeResult(BarcodeResult(Result(text, null, null, BarcodeFormat.QR_CODE), null))
    }

    @Test
    fun scannedUrlComesBackAndLoadsWhileABackOutLoadsNothing() {
        val main = AppHost.launch().get()
        val fragment = AppHost.fragment(main)
        fragment.openQrScanner()
        // Keeps the request so the result can later be delivered against the same intent.
        val request = shadowOf(main).nextStartedActivityForResult
        val qr = Robolectric.buildActivity(QRActivity::class.java, request.intent).setup().get()
        // Before any code is read, the status line shows the camera_loading string.
        assertEquals(main.getString(R.string.camera_loading), qr.binding.barcodeScanner.statusView.text.toString())
        decode(qr, "http://localhost:18080/app/device/linked")
        // A second code arrives after the first, and the test expects the first URL to be the one
        // returned.
        decode(qr, "http://localhost:18080/app/other")
        assertTrue(qr.isFinishing)
        val result = shadowOf(qr).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(qr).resultCode)
        // Delivering the result to the main activity is what makes the fragment load the scanned
        // URL.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result)
        assertEquals("http://localhost:18080/app/device/linked", shadowOf(fragment.mWebView).lastLoadedUrl)

        // Loading /app/top first gives a known last URL, so any load caused by the cancelled
        // result would show.
        fragment.mWebView.loadUrl("http://localhost:18080/app/top")
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        assertEquals("http://localhost:18080/app/top", shadowOf(fragment.mWebView).lastLoadedUrl)
    }

    /** What the scanner's decoder reads from a code drawn in [format]. */
    private fun read(qr: QRActivity, format: BarcodeFormat, text: String): String? {
        val matrix = MultiFormatWriter().encode(text, format, 200, 200)
        // Pixel index it maps to x = it % 200 and y = it / 200, so 201 becomes (1, 1). Set modules
        // become opaque black and the rest become -1, which is opaque white.
        val pixels = IntArray(200 * 200) { if (matrix.get(it % 200, it / 200)) 0xFF000000.toInt() else -1 }
        // Uses the view's own decoder factory with no extra hints, so the formats it reads are
        // those the activity configured.
        val decoder = qr.binding.barcodeScanner.barcodeView.decoderFactory.createDecoder(HashMap<com.google.zxing.DecodeHintType, Any>())
        return decoder.decode(RGBLuminanceSource(200, 200, pixels))?.text
    }

    @Test
    fun scannerDecodesQrCodesOnly() {
        val qr = Robolectric.buildActivity(QRActivity::class.java).setup().get()
        assertEquals("http://localhost:18080/app/x", read(qr, BarcodeFormat.QR_CODE, "http://localhost:18080/app/x"))
        // A Code 128 symbol of the same text yields null, which shows the decoder is limited to
        // QR.
        assertEquals(null, read(qr, BarcodeFormat.CODE_128, "http://localhost:18080/app/x"))
    }

    private fun choose(debug: DebugActivity, item: Int) {
        debug.findViewById<android.view.View>(R.id.btnHealthConnect)!!.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        shadowOf(dialog).clickOnItem(item)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs the work that the confirmed choice posted.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun debugScreenShowsTheTokenAndTheCookie() {
        val debug = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
        choose(debug, 0)
        val token = FirebaseMessaging.getInstance().blockingGetToken()
        // The token is read on another thread, so the test waits until the status text matches it.
        AppHost.until { debug.statusText.text.toString() == token }
        assertEquals(token, debug.statusText.text.toString())

        // Sets the cookie on url_base so choice 1 has a cookie to show.
        CookieManager.getInstance().setCookie(debug.getString(R.string.url_base), "SESSION=abc")
        choose(debug, 1)
        assertEquals("SESSION=abc", debug.statusText.text.toString())
        // Choice 2 leaves the cookie text in place, and pendingAction ends at 0.
        choose(debug, 2)
        assertEquals("SESSION=abc", debug.statusText.text.toString())
        assertEquals(0, debug.pendingAction)
    }
}
