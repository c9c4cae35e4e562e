/*
 * Decides, for each navigation in the fragment's WebView, whether the page loads in place, goes to
 * another app, or triggers a native action such as notification settings, QR scanning, mail, data
 * sync or push registration. It also serves bundled raw video and image files under a custom
 * scheme and reports WebView errors. Both shouldOverrideUrlLoading overloads funnel into
 * handleUrl, which tests the URL against resource strings in a fixed order and works on the
 * fragment's mWebView, mProgress and pendingUri. Error callbacks show non-cancelable dialogs, and
 * SSL errors are also posted to a logging endpoint. Host activities are reached only through
 * optional casts, so a host that implements none of those interfaces just skips those calls.
 */
package app.webview

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.provider.Settings
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.RequiresApi
import androidx.lifecycle.lifecycleScope

import app.filedownload.OutputMobileErrorRequest
import app.healthconnect.DismissDialogClickListener
import app.healthconnect.NavigationHost
import app.healthconnect.ReloadFlagHost
import app.healthconnect.ReloadHost
import app.metrics.StringUtils

import java.util.Collections
import kotlin.jvm.internal.Ref

import jp.co.zaldalio.WithWellness.R
import jp.co.zaldalio.WithWellness.fragments.WebViewFragment

import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Keeps no state of its own beyond the fragment; every callback reads that fragment's views,
 * resources and activity.
 */
class FragmentWebViewClient(val fragment: WebViewFragment) : WebViewClient() {

    /**
     * This String-based overload is the one older platform versions call; a null URL is treated as
     * not handled.
     */
    @Suppress("DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView?, urlStr: String?): Boolean {
        return if (urlStr != null) {
            handleUrl(view, Uri.parse(urlStr))
        } else {
            false
        }
    }

    /**
     * The request-based overload passes the parsed Uri straight to handleUrl, so both overloads
     * share the same routing.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return handleUrl(view, request.url)
    }

    /**
     * Routes a URL by trying the when-branches from top to bottom, so an earlier exact match or
     * prefix wins over a later one. Because run is inline, each return inside it leaves handleUrl
     * directly. Most branches return false. Only the Referer-header load and the coroutine
     * hand-off return true. A detached fragment (isAdded false) skips all routing and returns
     * false.
     */
    fun handleUrl(view: WebView?, uri: Uri): Boolean {
        Log.d("PHR", "LoadWebView:" + uri)
        fragment.run {
            if (isAdded) {
                var url = uri.toString()
                // Recorded on the fragment before any branch runs, so it holds the latest URL seen
                // even when that URL is sent elsewhere.
                pendingUri = uri
                when {
                    // 「プッシュ通知設定画面」遷移
                    url == getString(R.string.URL_PUSH_SETTING) -> {
                        mWebView.stopLoading()
                        // The fragment's package name is passed so the settings screen opens for
                        // this app; a null activity leaves that extra null.
                        val intent = Intent().apply {
                            action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                            putExtra(Settings.EXTRA_APP_PACKAGE, activity?.packageName)
                        }
                        activity?.startActivity(intent)
                    }
                    url.startsWith(getString(R.string.URL_PLAY_STORE)) -> {
                        mWebView.stopLoading()
                        try {
                            // A missing storeUrl parameter ends handling at once with false;
                            // otherwise openStoreUrl gets the raw parameter value.
                            val queryPath = uri.getQueryParameter("storeUrl") ?: return false
                            openStoreUrl(queryPath)
                        } catch (e: ActivityNotFoundException) {
                            // Reached only when no activity can take the storeUrl, in which case a
                            // fixed store address is opened instead.
                            openStoreUrl("https://play.google.com/store/apps/details?id=jp.co.zaldalio.WithWellness")
                        }
                    }
                    // QR起動
                    url == getString(R.string.URL_QR_SCAN) -> {
                        mWebView.stopLoading()
                        // A false permission result stops here, so the scanner is opened only once
                        // the check passes.
                        if (!WebViewFragment.checkCameraPermission(fragment)) {
                            return false
                        }
                        openQrScanner()
                    }
                    // QR起動（miracaId／withpassId指定）
                    url.startsWith(getString(R.string.URL_DEVICE_BLTUSB)) -> {
                        mWebView.stopLoading()
                        val id = uri.getQueryParameter("miracaId")
                        val sn = uri.getQueryParameter("withpassId")
                        // Both IDs must be present for the scanner to open; their values are only
                        // checked for presence here, not passed on.
                        if (id == null || sn == null) {
                            Log.d("PHR","QR起動に失敗")
                            return false
                        }
                        if (!WebViewFragment.checkCameraPermission(fragment)) {
                            return false
                        }
                        openQrScanner()
                    }
                    // メール起動
                    url.startsWith(getString(R.string.mail_url_prefix)) -> {
                        mWebView.stopLoading()
                        val mailTitle = uri.getQueryParameter("title")
                        val mailBody = uri.getQueryParameter("body")
                        // メール文作成
                        val intent = Intent(Intent.ACTION_SENDTO).apply {
                            // The bare mailto: data with ACTION_SENDTO limits resolution to mail
                            // apps, which the resolveActivity check below relies on.
                            data = Uri.parse("mailto:")
                            putExtra(Intent.EXTRA_SUBJECT, mailTitle)
                            putExtra(Intent.EXTRA_TEXT, mailBody)
                        }
                        // メール送信可能確認→不可の場合はダイアログを出す
                        if (activity?.packageManager?.let { intent.resolveActivity(it) } == null) {
                            AlertDialog.Builder(activity)
                                .setCancelable(false)
                                .setMessage(getString(R.string.MAIL_NOT_INSTALLED))
                                .setPositiveButton(getString(R.string.OK), DismissDialogClickListener(6))
                                .show()
                            return false
                        }
                        // メール起動
                        activity?.startActivity(intent)
                    }
                    // 最新情報取得
                    url == getString(R.string.URL_BACHATA_SYNC) -> {
                        mWebView.stopLoading()
                        (activity as? NavigationHost)?.syncVitalData()
                    }
                    // プッシュ通知登録完了
                    url == getString(R.string.URL_PUSH_SETTING_COMPLETE) -> {
                        // Clears history and disk cache and flushes cookies to persistent storage
                        // before the registration flag changes.
                        mWebView.run {
                            stopLoading()
                            clearHistory()
                            clearCache(true)
                            CookieManager.getInstance().flush()
                            val isEnabled =
                                (fragment.activity as? ReloadHost)?.pushRegistrationEnabled
                            // Reloads only when the host reports the flag as exactly false; a host
                            // that isn't a ReloadHost gives null and no reload happens.
                            if (isEnabled == false) reload()
                        }
                        (fragment.activity as? ReloadFlagHost)?.pushRegistrationEnabled = true
                        (fragment.activity as? NavigationHost)?.registerPush()
                        (fragment.activity as? NavigationHost)?.syncVitalData()
                    }
                    // プッシュ通知登録解除完了
                    url == getString(R.string.URL_PUSH_SETTING_RELEASE) -> {
                        // Mirrors the completion branch, except that the cache is kept and a
                        // reload happens only when the flag was true.
                        mWebView.run {
                            stopLoading()
                            clearHistory()
                            CookieManager.getInstance().flush()
                            val isEnabled =
                                (fragment.activity as? ReloadHost)?.pushRegistrationEnabled
                            if (isEnabled == true) reload()
                        }
                        (fragment.activity as? ReloadFlagHost)?.pushRegistrationEnabled = false
                    }
                    // グラフ詳細画面
                    url.startsWith(getString(R.string.URL_BACHATA_DETAIL)) -> {
                        // Stops the current load and returns false, leaving the detail URL with
                        // the default WebView handling.
                        mWebView.stopLoading()
                        return false
                    }
                    // schemaパラメータのアプリ起動（起動不可の場合はstoreUrlを開く）
                    url.startsWith(getString(R.string.URL_RESERVATION)) -> {
                        mWebView.stopLoading()
                        // Opens the schema parameter as a view intent. A missing parameter returns
                        // false without trying storeUrl.
                        try {
                            activity?.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(uri.getQueryParameter("schema") ?: return false)
                                )
                            )
                        } catch (e: ActivityNotFoundException) {
                            // If no app handles the schema, storeUrl is tried next. If that also
                            // has no handler, the failure is ignored.
                            try {
                                activity?.startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(uri.getQueryParameter("storeUrl") ?: return false)
                                    )
                                )
                            } catch (e: ActivityNotFoundException) {
                            }
                        }
                    }
                    else -> {
                        // Progress is shown before the host checks. Every branch below that hands
                        // the URL to another app hides it again.
                        mProgress.visibility = View.VISIBLE
                        // The trusted set is three fixed hosts from resources plus any extra hosts
                        // saved in preferences.
                        var hostList: MutableList<String> = mutableListOf()
                        hostList.add(resources.getString(R.string.URL_HOST))
                        hostList.add(resources.getString(R.string.URL_HOST_QADATEUAT))
                        hostList.add(resources.getString(R.string.URL_HOST_QADATEUAT_DEV))
                        // 以下は信頼済みサイト管理を行う対応
                        val sharedPreferences =
                            mWebView.context.getSharedPreferences("settings", Context.MODE_PRIVATE)
                        // A missing key falls back to an empty JSON array, so only the three
                        // resource hosts are trusted. Each stored element must be a string, or the
                        // cast below throws.
                        val permitHostList = JSONArray(
                            sharedPreferences.getString("PermitHostList", "[]")
                        )
                        var permitHostListMut = mutableListOf<String>()
                        for (i in 0 until permitHostList.length()) {
                            permitHostListMut.add(permitHostList.get(i) as String)
                        }
                        hostList.addAll(permitHostListMut)
                        for (trustUrl in hostList) {
                            // Hosts are compared for exact equality, so a subdomain of a trusted
                            // host doesn't match, and a URL with no host never matches.
                            if (uri.host == trustUrl) {
                                val urlParamOpenFlg: String? =
                                    uri.getQueryParameter("openExternalBrowser")
                                if (urlParamOpenFlg == "1") {
                                    // 外部ブラウザで開く
                                    mProgress.visibility = View.GONE
                                    mWebView.stopLoading()
                                    try {
                                        activity?.startActivity(
                                            Intent(
                                                Intent.ACTION_VIEW,
                                                uri
                                            )
                                        )
                                    } catch (e: ActivityNotFoundException) {
                                        // 該当アプリが存在しない場合（処理を行わない）
                                    }
                                    return false
                                }

                                // Within a trusted host, any URL starting with one of the
                                // NGURLArray prefixes is sent to an external app rather than shown
                                // here.
                                for (ngUrl in resources.getStringArray(R.array.NGURLArray)) {
                                    if (url.startsWith(ngUrl)) {
                                        mProgress.visibility = View.GONE
                                        mWebView.stopLoading()
                                        try {
                                            activity?.startActivity(
                                                Intent(
                                                    Intent.ACTION_VIEW,
                                                    uri
                                                )
                                            )
                                        } catch (e: ActivityNotFoundException) {
                                            // 該当アプリが存在しない場合（処理を行わない）
                                        }
                                        return false
                                    }
                                }

                                // ユニバーサルリンク用
                                val confirmUrl: String = resources.getString(R.string.C013)
                                // This prefix is reloaded with a Referer header equal to the same
                                // resource string. Returning true tells the WebView this client
                                // has taken over the load.
                                if (url.startsWith(confirmUrl)) {
                                    // Refererヘッダー追加
                                    val headers =
                                        Collections.singletonMap("Referer", resources.getString(R.string.C013))
                                    view?.loadUrl(url, headers)
                                    return true
                                } else {
                                    // reserveWebUrlの検証処理
                                    val reserveWebUrl: String =
                                        resources.getString(R.string.C016)

                                    // This is a substring test, not a prefix test, so the reserve
                                    // URL may appear anywhere in the address.
                                    if (url.contains(reserveWebUrl)) {
                                        // 外部起動しない
                                        lifecycleScope.launch {
                                            // Runs in the fragment's lifecycleScope, so the
                                            // coroutine is cancelled with the fragment's
                                            // lifecycle. The URL is passed wrapped in a
                                            // Ref.ObjectRef.
                                            webViewLinkCoroutine(fragment, this@FragmentWebViewClient, Ref.ObjectRef<Any?>().apply { element = url }, view)
                                        }
                                        return true

                                    } else {
                                        // ユニバーサルリンク用
                                        view?.loadUrl(url)
                                    }
                                }
                                // Any other trusted-host URL ends here with false after an
                                // explicit loadUrl, and later hosts in the list are not checked.
                                return false

                            }
                        }
                        // 信頼済みホスト以外でもWebView内で開くURL
                        for (inAppUrl in resources.getStringArray(R.array.internal_url_list)) {
                            if (url.startsWith(inAppUrl)) {
                                view?.loadUrl(url)
                                return false
                            }
                        }
                        // From here the URL has matched no rule, so progress is hidden and the
                        // address is handed to whichever app can view it.
                        mProgress.visibility = View.GONE
                        mWebView.stopLoading()

                        // 任意のwebブラウザへ遷移
                        try {
                            activity?.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    uri
                                )
                            )
                        } catch (e: ActivityNotFoundException) {
                            // 該当アプリが存在しない場合（処理を行わない）
                        } catch (e: Exception) {
                            // Exceptions other than a missing handler are logged and shown to the
                            // user in a non-cancelable dialog.
                            Log.d("PHR", "shouldOverrideUrlLoading Error:" + e)
                            // ダイアログ表示
                            AlertDialog.Builder(activity).setCancelable(false)
                                .setTitle(R.string.AlertTitleTime)
                                .setMessage(getString(R.string.OSDialog))
                                .setPositiveButton(getString(R.string.OK), DismissDialogClickListener(6))
                                .show()
                        }
                    }
                }
                // Reached after any branch that didn't return early.
                return false
            }
        }
        return false
    }

    /**
     * Runs on every finished load, including subframe-free redirects, and asks the host for login
     * status even when the fragment is detached.
     */
    override fun onPageFinished(view: WebView?, urlStr: String?) {
        super.onPageFinished(view, urlStr)
        Log.d("PHR", "LoadPageFinished:" + urlStr)
        fragment.run {
            if (isAdded && context != null) {
                // 指定URL以外の読込完了時はプログレスを非表示
                if (urlStr != activity?.getString(R.string.URL_DUMMY)) {
                    mProgress.visibility = View.GONE
                }
            }
        }
        (fragment.activity as? NavigationHost)?.requestLoginStatus()
    }

    /**
     * Only logs the start URL; progress is shown in handleUrl, not here.
     */
    override fun onPageStarted(view: WebView?, urlStr: String?, favicon: Bitmap?) {
        super.onPageStarted(view, urlStr, favicon)
        Log.d("PHR", "LoadPageStart:" + urlStr)
    }

    /**
     * This overload is called only from API 23 upward, which the annotation records.
     */
    @RequiresApi(android.os.Build.VERSION_CODES.M)
    override fun onReceivedError(view: WebView?, request: WebResourceRequest, error: WebResourceError?) {
        // Only main-frame failures show the retry dialog; failures of images, scripts and other
        // subresources are just logged.
        if (request.isForMainFrame) {
            AlertDialog.Builder(fragment.activity).setCancelable(false)
                .setMessage(fragment.getString(R.string.DISCONNECTED))
                .setPositiveButton(
                    fragment.getString(R.string.RETRY),
                    WebViewDialogClickListener(fragment, 4)
                ).show()
            Log.d("PHR", "DisconnectedShowDialog")
        }
        // 取得エラーログ
        Log.d("PHR", "LoadWebViewError:" + error)
    }

    /**
     * Logs only the event, not the status code or URL.
     */
    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        super.onReceivedHttpError(view, request, errorResponse)
        Log.d("PHR", "onReceivedHttpError: ")
    }

    /**
     * The default implementation in super cancels the pending load, so the page doesn't continue
     * after an SSL error.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        super.onReceivedSslError(view, handler, error)
        // SSL認証エラーダイアログ表示
        AlertDialog.Builder(fragment.activity).setCancelable(false).setMessage(fragment.getString(R.string.SSLERROR))
            .setPositiveButton(fragment.getString(R.string.OK), WebViewDialogClickListener(fragment, 5)).show()
        // SSL関連エラーをサーバに送信する
        Log.d("PHR_IF", "outputMobileErrorLog start")
        // Requires an attached fragment; with no context the non-null assertion throws here.
        val context = fragment.context!!
        val errorType = fragment.getString(R.string.SSLERROR)
        val sslError = error.toString()
        val request = OutputMobileErrorRequest(context, errorType, sslError)
        // This local name shadows the SslErrorHandler parameter, which is not used again after
        // super.
        val handler =
            object : OutputMobileErrorRequest.OutputMobileErrorResponseHandler {
                /**
                 * 通信成功時処理
                 * @param response 通信結果
                 */
                override fun onSuccess(response: Any?) {
                    Log.d("PHR", "SuccessFeedBack")
                }

                /**
                 * 通信失敗時処理
                 * @param response 通信結果
                 */
                override fun onFailure(response: Any?) {
                    Log.d("PHR", "failFeedBack")
                }
            }
        // Each field the request exposes is copied into the JSON only when non-null, so absent
        // fields are left out of the body rather than sent as null.
        val json = JSONObject()
        try {
            var osName = request.osName
            if (osName != null) {
                json.put("osName", osName)
            }
            var errorOverview = request.errorOverview
            if (errorOverview != null) {
                json.put("errorOverview", errorOverview)
            }
            var errorMessage = request.errorMessage
            if (errorMessage != null) {
                json.put("errorMessage", errorMessage)
            }
            Log.d("PHR", "RequestJson:" + json)
        } catch (e: JSONException) {
            Log.d("PHR", "Json parse Error ")
        }
        // The error is sent only when the request's context is still available; otherwise nothing
        // is posted.
        val requestContext = request.context.get()
        if (requestContext != null) {
            val baseUrl = requestContext.getString(R.string.URL_DUMMY)
            val logPath = requestContext.getString(R.string.LogTitleTime)
            // The endpoint is URL_DUMMY followed by LogTitleTime, joined by StringUtils.concat.
            val url = StringUtils.concat(baseUrl, logPath)
            val body = json.toString()
            request.execute(url, body, handler)
        }
        Log.d("PHR", "LoadWebViewSSLError:" + error)
    }

    /**
     * Serves files bundled as raw resources to the page under the app's own resource scheme; every
     * other URL returns null, so the WebView fetches it as usual.
     */
    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        val url = request.url.toString()
        if (url.startsWith("jp.co.zaldalio.withwellness-resource-scheme:")) {
            val resourceName = request.url.getQueryParameter("resourceName")
            val resourceType = request.url.getQueryParameter("type")
            // A missing or empty resourceName leaves the request to normal loading.
            if (resourceName == null || resourceName.isEmpty()) {
                return null
            }
            try {
                // For example, a URL ending ?resourceName=intro&type=mp4 opens the raw resource
                // intro and serves it as video/mp4. Types other than mp4 and png return null.
                if (resourceType == "mp4") {
                    // getIdentifier returns 0 for an unknown name, and openRawResource then
                    // throws; the generic catch below turns that into null.
                    val inputStream = fragment.resources.openRawResource(fragment.resources.getIdentifier(resourceName, "raw", fragment.activity?.packageName))
                    Log.d("PHR_IF", "Local Resource Scheme resourceName:" + resourceName)
                    Log.d("PHR_IF", "Local Resource Scheme resourceType:" + resourceType)
                    return WebResourceResponse("video/mp4", null, inputStream)
                } else if (resourceType == "png") {
                    val inputStream = fragment.resources.openRawResource(fragment.resources.getIdentifier(resourceName, "raw", fragment.activity?.packageName))
                    Log.d("PHR_IF", "Local Resource Scheme resourceName:" + resourceName)
                    Log.d("PHR_IF", "Local Resource Scheme resourceType:" + resourceType)
                    return WebResourceResponse("image/png", null, inputStream)
                } else {
                    return null
                }
            } catch (e: NullPointerException) {
                Log.d("PHR", "Resource NotFound Error:" + e)
            } catch (e: Exception) {
                Log.d("PHR", "Resource Error:" + e)
            }
            return null
        } else {
            return null
        }
    }

    /**
     * Holds a single compile-time constant with the value zero.
     */
    companion object {
        const val defaultFlags = 0
    }
}
