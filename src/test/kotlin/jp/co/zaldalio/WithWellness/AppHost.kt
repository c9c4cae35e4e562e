package jp.co.zaldalio.WithWellness

import android.content.pm.PackageInfo
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import jp.co.zaldalio.WithWellness.activityes.MainActivity
import jp.co.zaldalio.WithWellness.activityes.SplashActivity
import jp.co.zaldalio.WithWellness.fragments.WebViewFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.StandInServer
import java.time.Duration

/** The host the tests run the app on: the server stand-in and the device's installed packages. */
object AppHost {
    val server: StandInServer by lazy { StandInServer.start() }

    /** Installs the Health Connect provider at [version], as the device would have it. */
    fun installProvider(version: Long) {
        val info = PackageInfo().apply { packageName = "com.google.android.apps.healthdata"; longVersionCode = version }
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(info)
    }

    /** Grants runtime permissions as the user would: the app's checks and its package info see them. */
    fun grant(vararg permissions: String) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(*permissions)
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        info.requestedPermissions!!.forEachIndexed { i, name ->
            if (name in permissions) info.requestedPermissionsFlags!![i] = info.requestedPermissionsFlags!![i] or PackageInfo.REQUESTED_PERMISSION_GRANTED
        }
    }

    /** Starts the app from its launcher screen and returns the main screen the splash opened. */
    fun launch(): ActivityController<MainActivity> {
        server.received.clear()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val next = shadowOf(splash.get()).nextStartedActivity
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        // the messaging service hands over the token, as it does soon after a start
        until { main.get().fcmService.token != null }
        return main
    }

    fun fragment(main: MainActivity): WebViewFragment =
        main.supportFragmentManager.findFragmentById(R.id.webViewFragment) as WebViewFragment

    /** Runs the main looper until [done] holds (at most 5 s). */
    fun until(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Waits until the server got a request on [path], running the main looper meanwhile. */
    fun awaitRequest(path: String, count: Int = 1): List<StandInServer.Received> {
        val deadline = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val found = server.received.filter { it.path == path }
            if (found.size >= count || System.currentTimeMillis() > deadline) return found
            Thread.sleep(20)
        }
    }
}
