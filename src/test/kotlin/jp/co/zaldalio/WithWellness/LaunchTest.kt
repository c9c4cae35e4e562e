/*
 * Robolectric tests of the start path from the splash to the main screen. With provider version
 * 300 the start page loads and the notification channel is made. With 688 a blocking dialog shows
 * instead, and its positive button closes the screen.
 */
package jp.co.zaldalio.WithWellness

import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun splashOpensMainScreenWhichLoadsTheStartPage() {
        AppHost.installProvider(300)
        val main = AppHost.launch().get()
        val webView = AppHost.fragment(main).mWebView
        assertEquals(main.getString(R.string.FULL_URL), shadowOf(webView).lastLoadedUrl)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // past the checks: the start made the notification channel
        val notifications = main.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel is made only after the start's checks pass, so its presence shows that no
        // check stopped the start.
        assertNotNull(notifications.getNotificationChannel("jp.co.zaldalio.WithWellness.CHANNEL"))
    }

    @Test
    fun withoutAnAcceptedProviderVersionTheBlockingDialogShows() {
        AppHost.installProvider(688)
        val main = AppHost.launch().get()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(main.getString(R.string.version_dialog_message), shadowOf(dialog).message)
        val notifications = main.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // No channel here means the start stopped at the dialog.
        assertNull(notifications.getNotificationChannel("jp.co.zaldalio.WithWellness.CHANNEL"))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The click is handled through the main looper, so the looper is idled before checking
        // that the screen is finishing.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.isFinishing)
    }
}
