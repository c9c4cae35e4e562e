import android.os.Looper
import android.webkit.CookieManager
import jp.co.zaldalio.WithWellness.R
import jp.co.zaldalio.WithWellness.activityes.MainActivity
import jp.co.zaldalio.WithWellness.activityes.SplashActivity
import jp.co.zaldalio.WithWellness.fragments.WebViewFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import server.StandInServer
import java.time.Duration

/**
 * Starts the app as a tap on its icon would, in Robolectric, against the server stand-in, and prints
 * what the main screen shows and what the server received. With -Dlogin=NAME the user has logged
 * in on the page before (the WebView keeps the session cookie).
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val server = StandInServer.start()
        val login = System.getProperty("login").orEmpty()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        if (login.isNotEmpty()) {
            CookieManager.getInstance().setCookie(splash.get().getString(R.string.url_base), server.login(login))
        }
        println("Splash screen: " + splash.get().javaClass.simpleName)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val next = shadowOf(splash.get()).nextStartedActivity
        println("Splash started: " + next.component?.className + ", finished: " + splash.get().isFinishing)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        val fragment = main.supportFragmentManager.findFragmentById(R.id.webViewFragment) as WebViewFragment
        println("Main screen WebView loaded: " + shadowOf(fragment.mWebView).lastLoadedUrl)
        println("Dialog: " + ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message })
        println("Toast: " + ShadowToast.getTextOfLatestToast())
        println("Server received:")
        server.received.forEach { println("  $it") }
        server.stop()
    }
}
