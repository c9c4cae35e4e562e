/*
 * Suspending helper that reloads the web view at the given URL with an isLinked query parameter
 * added, set from whether Health Connect holds all permissions.
 */
package app.webview

import android.net.Uri
import android.webkit.WebView
import app.healthconnect.HealthConnectService
import jp.co.zaldalio.WithWellness.fragments.WebViewFragment
import kotlin.jvm.internal.Ref

suspend fun webViewLinkCoroutine(
    webViewFragment: WebViewFragment,
    linkParams: FragmentWebViewClient,
    url: Ref.ObjectRef<Any?>,
    webView: WebView?
) {
    val healthConnectService : HealthConnectService = webViewFragment.healthConnectService
    // url.element must hold a String, or the cast below throws.
    val isLinked = if (healthConnectService.hasAllPermissions()) "1" else "0"
    // Reload the page with the Health Connect link state appended as a query parameter
    val linkedUrl = Uri.parse(url.element as String).buildUpon()
        .appendQueryParameter("isLinked", isLinked)
        .build()
        .toString()
    // A null webView skips the reload.
    webView?.loadUrl(linkedUrl)
}
