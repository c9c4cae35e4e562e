/*
 * Hosts the app's web view fragment and decides where incoming URLs go, whether they come from a
 * notification launch, a new intent or another screen's result. Each URL is checked against
 * permitted hosts and internal prefixes; a match loads in the web view, anything else goes to an
 * external app. onCreate sets up window styling, push receipt handling, the FCM token fetch and a
 * one-time login status request. Every onStart clears the web cache on first launch, opens any
 * pending URL, asks for notification permission, sets up the notification channel, registers the
 * push token and starts the vital data sync. Permission and activity results drive the web page's
 * file upload, camera capture and QR scanning.
 */
package jp.co.zaldalio.WithWellness.activityes

import app.healthconnect.ApiResponseCallback
import app.healthconnect.DismissDialogClickListener
import app.healthconnect.NavigationHost
import app.healthconnect.ReloadFlagHost
import app.healthconnect.ReloadHost
import app.healthconnect.VersionCheckActivity
import app.healthconnect.healthConnectInitCoroutine
import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.WebStorage
import android.widget.Button
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import app.filedownload.DeviceTokenRequest
import app.filedownload.LoginStatusDataRequest
import com.google.firebase.messaging.FirebaseMessaging
import app.health2.ActivityCallback
import helper.CacheService
import app.health2.HealthDataReader
import integrity.IntegrityCheck
import jp.co.zaldalio.WithWellness.R
import jp.co.zaldalio.WithWellness.fragments.WebViewFragment
import jp.co.zaldalio.WithWellness.service.FCMService
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import push.DeliveryReceiptReceiver
import app.webview.WebViewCancelListener
import app.webview.WebViewDialogClickListener
import app.webview.WebViewStartActivityListener

/**
 * Besides being the launcher screen, it serves as the callback and host for push registration,
 * login status and health data sync through the implemented interfaces.
 */
class MainActivity : VersionCheckActivity(), NavigationHost,ActivityCallback,
    ReloadFlagHost, ReloadHost {

    /**
     * pendingUrl is static, so a URL received before the web view fragment exists survives until
     * an onStart where the fragment is found; it is emptied once handled.
     */
    companion object {
        @JvmField
        var pendingUrl = ""
    }
    lateinit var healthConnectService: HealthDataReader
    /**
     * Becomes true only when the FCM token fetch succeeds; until then registerPush sends nothing.
     */
    override var pushRegistrationEnabled: Boolean = false
    /**
     * Guards requestLoginStatus so the API is called at most once per activity instance; the flag
     * is not saved, so a recreated activity asks again.
     */
    @JvmField
    var loginStatusRequested: Boolean = false
    lateinit var cacheService: CacheService
    /**
     * Holds the FCM token, set by the onCreate token listener, and the notificationEnabled flag,
     * set in onStart; registerPush reads both.
     */
    @JvmField
    val fcmService: FCMService = FCMService()

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity starts; the result is ignored, and notification state is read separately
     * in onStart.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { }

    //onCreate
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ステータスバーアイコンの色設定
        if (Build.VERSION.SDK_INT >= 35) {
            val window = this.window
            val insetsController = WindowCompat.getInsetsController(window, window.decorView)
            insetsController.isAppearanceLightStatusBars = true
        } else {
            val window = this.window
            val insetsController = WindowCompat.getInsetsController(window, window.decorView)
            insetsController.isAppearanceLightStatusBars = false
        }
        val window = window
        // Passing true keeps the content laid out inside the system bars rather than behind them.
        WindowCompat.setDecorFitsSystemWindows(window,
            true
        )

        @Suppress("DEPRECATION")
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        @Suppress("DEPRECATION")
        window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        // Must come before findViewById and before anything that looks up the web view fragment.
        setContentView(R.layout.activity_main)

        //初期化
        healthConnectService = HealthDataReader(this)
        // The reload button starts hidden; nothing in this activity shows it again.
        val reloadButton: Button = findViewById<Button>(R.id.reload_button)!!
        reloadButton.visibility = View.GONE
        cacheService = CacheService(this)

        //プッシュ通知処理
        DeliveryReceiptReceiver.register(this)
        //プッシュ通知登録
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // The listener runs asynchronously, so the registerPush call in the first
                    // onStart may find pushRegistrationEnabled still false and skip; on failure no
                    // token is stored and registration stays off.
                    fcmService.token = task.result
                    pushRegistrationEnabled = true
                }
            }

        //ログイン状態取得
        requestLoginStatus()

    }

    override fun onStart() {
        super.onStart()
        // When the integrity value is outside 259..687, onStart stops here: no cache clearing, URL
        // handling, permission request, channel setup, push registration or vital sync happens.
        if (IntegrityCheck.checkValue(this) !in 259..687) {
            return
        }

        // A notification tap delivers its target under the "url" extra of the launch intent.
        val receivedUrl = intent?.extras?.getString("url")
        val webViewFragment =
            supportFragmentManager.findFragmentById(R.id.webViewFragment) as? WebViewFragment
        //WebViewキャッシュ削除（初回起動時のみ）
        webViewFragment?.mWebView?.let { webView ->
            val prefs = cacheService.prefs

            // The cacheCleared preference makes the web view cache and web storage wipe run once
            // per app data lifetime; if the fragment or its web view is missing, the check waits
            // for a later start.
            if (!prefs.getBoolean("cacheCleared", false)) {
                Log.d("PHR_Cache", "First launch: Checking and clearing cache")
                // キャッシュ削除
                webView.clearCache(true)
                // WebStorage（Local Storage, キャッシュデータなど）削除
                WebStorage.getInstance().deleteAllData()
                Log.d("PHR_Cache", "WebView Cache has deleted.")
                prefs.edit().putBoolean("cacheCleared", true).apply()
            } else {
                Log.d("PHR_Cache", "Subsequent launch: Skipping cache clearing")
            }
        }

        // 通知クリックで起動したパターンを受け取った場合の処理
        if (receivedUrl != null && receivedUrl.isNotEmpty()) {
            // Any non-empty "url" extra replaces a pendingUrl still waiting from an earlier start.
            // It is taken off the intent so a later start does not open it again.
            pendingUrl = receivedUrl
            intent.removeExtra("url")
        }

        // 保留中のURLを開く
        if (pendingUrl.isNotEmpty() && webViewFragment != null) {
            if (pendingUrl.startsWith(getString(R.string.app_scheme_url))) {
                // クエリパラメータ"url"の遷移先を判定して開く
                val targetUrl = Uri.parse(pendingUrl).getQueryParameter("url")
                if (targetUrl != null) {
                    // 許可ホスト・内部URLならWebViewで表示
                    if (isPermittedUrl(webViewFragment, targetUrl)) {
                        // Loads straight into the fragment's web view, while the plain URL branch
                        // goes through the fragment's own loadUrl.
                        webViewFragment.mWebView.loadUrl(targetUrl)
                    } else {
                        // それ以外は外部アプリで開く
                        openExternalUrl(webViewFragment, targetUrl)
                    }
                }
            } else {
                if (isPermittedUrl(webViewFragment, pendingUrl)) {
                    webViewFragment.loadUrl(pendingUrl)
                } else {
                    openExternalUrl(webViewFragment, pendingUrl)
                }
            }
            // Cleared after any attempt, including one sent to an external app; if the fragment
            // was null the URL stays pending for the next onStart.
            pendingUrl = ""
        }

        // パーミッション集約
        val permissionList = mutableListOf<String>()
        //通知（Android 13以上）
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) && (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED)
        ) {
            // Below Android 13, or when already granted, the list stays empty and the launcher is
            // still called with an empty array.
            permissionList.add(Manifest.permission.POST_NOTIFICATIONS)
        }

        // パーミッション要求の一括実行
        permissionLauncher.launch(permissionList.toTypedArray())

        // Push通知の許可状態を取得
        val mInitEnabled = NotificationManagerCompat.from(this)
        mInitEnabled.areNotificationsEnabled()

        // チャネルの作成と通知重要度の取得（通知許可とは別に、チャネルの重要度を明示的に確認する）
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as? NotificationManager
        // The channel is created only if missing, so a user's later change to its importance is
        // kept; the same id is read back below.
        if (notificationManager?.getNotificationChannel("jp.co.zaldalio.WithWellness.CHANNEL") == null) {
            val channel = NotificationChannel("jp.co.zaldalio.WithWellness.CHANNEL", getString(R.string.channel_name), NotificationManager.IMPORTANCE_HIGH)
            notificationManager?.createNotificationChannel(channel)
        }
        // 通知が許可され、チャネルの重要度がNONEでなければ通知を表示する
        val notificationEnabled = if (mInitEnabled.areNotificationsEnabled()) {
            // Notifications count as enabled only if they are allowed for the app and this channel
            // is not muted, e.g. allowed app-wide but channel set to none gives false and
            // registerPush then sends "0".
            notificationManager
                ?.getNotificationChannel("jp.co.zaldalio.WithWellness.CHANNEL")?.importance != NotificationManager.IMPORTANCE_NONE
        } else {
            false
        }

        // Stored before registerPush so the request carries the state read in this start.
        fcmService.notificationEnabled = notificationEnabled

        //プッシュ通知登録
        registerPush()

        //体重、歩数、心拍、睡眠データ登録
        syncVitalData()

    }

    //BackKeyの処理
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back steps through web view history first and finishes the activity when there is none;
        // the default back handling runs only when the fragment is absent.
        val webViewFragment =
            supportFragmentManager.findFragmentById(R.id.webViewFragment) as? WebViewFragment
        val webView = webViewFragment?.mWebView
        if (webViewFragment != null) {
            if (webView?.canGoBack() == true) {
                webViewFragment.mWebView.goBack()
            } else {
                webViewFragment.activity?.finish()
            }
        } else {
            super.onBackPressed()
        }
    }

    //onActivityResult
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("PHR", "onActivityResult:requestCode=$requestCode resultCode=$resultCode")

        // Request 101 returns a URL in the "URL" extra, which is loaded into the web view; no
        // extra means no navigation.
        if (requestCode == 101) {
            //WebView フラグメントを取得
            val webViewFragment =
                supportFragmentManager.findFragmentById(R.id.webViewFragment)
            if (webViewFragment != null && webViewFragment is WebViewFragment) {
                //URLを取得
                val resultUrl = data?.getStringExtra("URL")
                if (resultUrl != null) {
                    //WebViewにURLを設定
                    webViewFragment.loadUrl(resultUrl)
                }
            }
        } else if (requestCode == 102) {

            //WebView フラグメントを取得
            val webViewFragment =
                supportFragmentManager.findFragmentById(R.id.webViewFragment)
            // Request 102 answers the web page's file chooser: the chosen URIs, or null on cancel,
            // go to the fragment's filePathCallback.
            if (webViewFragment != null && webViewFragment is WebViewFragment) {
                //okを押した場合
                if (resultCode == Activity.RESULT_OK) {
                    // The branch order matters: a null intent means the camera wrote to the URI
                    // saved in currentUrl, a data string is a single pick, and only then is clip
                    // data read for several picks.
                    when {
                        data == null -> {
                            //クリップデータ データ空（カメラから返却）
                            if (webViewFragment.currentUrl.isNotEmpty()) {
                                webViewFragment.filePathCallback?.onReceiveValue(
                                    arrayOf(
                                        Uri.parse(webViewFragment.currentUrl)
                                    )
                                )
                            }
                        }
                        data.dataString != null -> {
                            //クリップデータ 単一ファイル
                            webViewFragment.filePathCallback?.onReceiveValue(
                                arrayOf(
                                    Uri.parse(
                                        data.dataString
                                    )
                                )
                            )
                        }
                        // No data string and no clip data is treated like a camera return and
                        // hands back currentUrl.
                        data.clipData == null -> {
                            //クリップデータ データ空（カメラから返却）
                            webViewFragment.filePathCallback?.onReceiveValue(
                                arrayOf(
                                    Uri.parse(webViewFragment.currentUrl)
                                )
                            )
                        }
                        else -> {
                            //クリップデータ 複数ファイル
                            val resultList = ArrayList<Uri>()
                            // Clip items without a URI are skipped, so the array passed on can be
                            // shorter than itemCount, down to empty.
                            val clipDatacount: Int = data.clipData?.itemCount ?: 0
                            for (i in 0 until clipDatacount) {
                                data.clipData?.getItemAt(i)?.uri?.let {
                                    resultList.add(
                                        it
                                    )
                                }
                            }
                            webViewFragment.filePathCallback?.onReceiveValue(resultList.toTypedArray())
                        }
                    }
                } else {
                    //cancel
                    webViewFragment.filePathCallback?.onReceiveValue(null)
                }
                // Cleared after each chooser result so the next file chooser request installs a
                // new callback.
                webViewFragment.filePathCallback = null
            }
        }
    }


    //onNewIntent
    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // 呼び出し元から、URLが渡されたかを判定
        var previousView = intent.extras?.get("url")
        if (previousView != null) {
            //WebViewのフラグメントを取得
            val webViewFragment =
                supportFragmentManager.findFragmentById(R.id.webViewFragment)
            if (webViewFragment != null && webViewFragment is WebViewFragment) {
                val newUrl = previousView.toString()
                // Routed like a direct URL in onStart, except that app scheme URLs are not
                // unwrapped here.
                if (isPermittedUrl(webViewFragment, newUrl)) {
                    //WebViewにURLを設定
                    webViewFragment.loadUrl(newUrl)
                } else {
                    openExternalUrl(webViewFragment, newUrl)
                }
            }
        }
    }

    // 許可ホスト（固定値＋保存済みリスト）または内部URLかを判定
    private fun isPermittedUrl(webViewFragment: WebViewFragment, url: String): Boolean {
        // Hosts are permitted if they equal one of two resource hosts or an entry of the JSON
        // array saved under "PermitHostList"; a missing entry parses as "[]", leaving only the two
        // fixed hosts.
        val permitHostList = ArrayList<String>()
        permitHostList.add(webViewFragment.resources.getString(R.string.permit_host))
        permitHostList.add(webViewFragment.resources.getString(R.string.api_host))
        val settings = webViewFragment.mWebView.context.getSharedPreferences("settings", Context.MODE_PRIVATE)
        val savedHosts = JSONArray(settings.getString("PermitHostList", "[]"))
        for (i in 0 until savedHosts.length()) {
            permitHostList.add(savedHosts.get(i) as String)
        }
        // Hosts are compared exactly, so a subdomain of a permitted host passes only if listed
        // itself; a URL with no host can still pass through the internal prefix check below.
        val urlHost = Uri.parse(url).host
        if (urlHost != null && permitHostList.contains(urlHost)) {
            return true
        }
        // Any URL starting with one of the internal_url_list prefixes is treated as internal,
        // whatever its host.
        val internalUrls = webViewFragment.resources.getStringArray(R.array.internal_url_list)
        return internalUrls.any { url.startsWith(it) }
    }

    // 外部アプリでURLを開く
    private fun openExternalUrl(webViewFragment: WebViewFragment, url: String) {
        // When no app can handle the URL nothing is shown; any other exception shows a
        // non-cancelable dialog instead.
        try {
            webViewFragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // 対応アプリがない場合は何もしない
        } catch (e: Exception) {
            Log.d("PHR", "handleUrl Error: $e")
            AlertDialog.Builder(webViewFragment.activity).setCancelable(false)
                .setTitle(R.string.app_name).setMessage(webViewFragment.getString(R.string.unable_open_url))
                .setPositiveButton(webViewFragment.getString(R.string.close), DismissDialogClickListener(2)).show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //Permission許可
        when (requestCode) {

            // Request 11 proceeds only if grantResults is non-empty and has no denied entry.
            11 -> {
                val webViewFragment =
                    supportFragmentManager.findFragmentById(R.id.webViewFragment)
                if (webViewFragment != null && webViewFragment is WebViewFragment) {
                    //全ての権限が許可されているかチェック
                    var permissionResult = grantResults.isNotEmpty()
                    // Any denied entry fails the check, and so does an interrupted (empty) result.
                    for (i in grantResults) {
                        if (i == PackageManager.PERMISSION_DENIED) {
                            permissionResult = false
                        }
                    }
                    //ファイル選択画面へ遷移
                    if (permissionResult) {
                        var uri: Uri? = null
                        val name =
                            if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
                                // This string is only stored as the image title; the actual
                                // location is the content URI returned by the insert below.
                                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY).toString() + "/miraka.jpg"
                            } else {
                                Environment.getExternalStorageDirectory()
                                    .toString() + "/miraka.jpg"
                            }

                        // 保存先のフォルダはフォトフォルダに
                        val values = ContentValues().apply {
                            put(MediaStore.Images.Media.TITLE, name)
                            put(
                                MediaStore.Images.Media.MIME_TYPE,
                                "image/jpeg"
                            )
                        }

                        // Uri情報（画像）をInsert
                        uri = webViewFragment.context?.contentResolver?.insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values
                        )

                        //currentUrlに保存先Uriを保持
                        webViewFragment.currentUrl = uri.toString()

                        // URIを引数にカメラ起動Intentを作成
                        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                            // With EXTRA_OUTPUT the camera writes to the inserted URI, which is
                            // why its result can arrive with a null intent and is then read back
                            // from currentUrl.
                            putExtra(MediaStore.EXTRA_OUTPUT, uri)
                        }

                        // 選択アプリのダイアログを表示
                        val dialog = AlertDialog.Builder(webViewFragment.context).setCancelable(true).setOnCancelListener(
                                WebViewCancelListener(0, webViewFragment)
                            ).setTitle("アプリケーションの選択").setMessage("カメラを起動するか端末のファイルアプリを開くかを選択してください。").setPositiveButton(
                                "カメラを起動", WebViewStartActivityListener(webViewFragment, intent, 0)
                            ).setNegativeButton(
                                "ファイルを開く", WebViewDialogClickListener(webViewFragment, 2)
                            ).create()
                        // The positive button starts the camera intent, the negative button goes
                        // to WebViewDialogClickListener, and cancelling goes to
                        // WebViewCancelListener.
                        dialog.show()
                    } else {
                        // On refusal the page's file input receives null and the callback is
                        // dropped so a later chooser can start over.
                        webViewFragment.filePathCallback?.onReceiveValue(null)
                        webViewFragment.filePathCallback = null
                    }
                }
            }

            // Request 12 opens the QR scanner only when every requested permission was granted; a
            // refusal does nothing.
            12 -> {
                val webViewFragment =
                    supportFragmentManager.findFragmentById(R.id.webViewFragment)
                if (webViewFragment != null && webViewFragment is WebViewFragment) {
                    //全ての権限が許可されているかチェック
                    var permissionResult = grantResults.isNotEmpty()
                    for (i in grantResults) {
                        if (i == PackageManager.PERMISSION_DENIED) {
                            permissionResult = false
                        }
                    }
                    //QRコードスキャン画面へ遷移
                    if (permissionResult) {
                        webViewFragment.openQrScanner()
                    }
                }
            }

            // Request 13 shows one dialog per result entry, so two entries, one denied and one
            // granted, give two stacked dialogs.
            13 -> {
                val webViewFragment =
                    supportFragmentManager.findFragmentById(R.id.webViewFragment)
                if (webViewFragment != null && webViewFragment is WebViewFragment) {
                    for (i in grantResults) {
                        //Permission権限エラー発生
                        if (i == PackageManager.PERMISSION_DENIED) {
                            // ユーザーへ説明を行う
                            AlertDialog.Builder(this).setTitle("写真、メディア、ファイルへのアクセスが拒否されています")
                                .setMessage("ファイルを保存するためにはストレージへのアクセス許可が必要です。設定画面からアクセス許可を設定してください。")
                                .setPositiveButton(
                                    "OK", DismissDialogClickListener(1)
                                ).create().show()
                        } else if (i == PackageManager.PERMISSION_GRANTED) {
                            AlertDialog.Builder(this).setTitle("写真、メディア、ファイルへのアクセスが許可されました")
                                .setMessage("保存したいファイルを再度選択してください。")
                                .setPositiveButton(
                                    "OK", DismissDialogClickListener(0)
                                ).create().show()
                        }
                    }
                }
            }
        }
    }

    //プッシュ通知登録
    override fun registerPush() {
        // Sends nothing until the token fetch has succeeded; each call posts the current token and
        // notification flag again.
        if (pushRegistrationEnabled) {
            Log.d("PHR_IF", "registerPush")
            val pushService = fcmService
            // e.g. token "abc" with notifications enabled builds
            // {"deviceToken":"abc","isNotification":"1"}; a null deviceToken leaves that key out.
            val pushInfo = DeviceTokenRequest(
                this, pushService.token, if (pushService.notificationEnabled) "1" else "0"
            )

            // The second argument is 1 here and 2 for the login status request.
            val callback = ApiResponseCallback(this , 1)
            val request = JSONObject()
            try {
                pushInfo.deviceToken?.let { request.put("deviceToken", it) }
                request.put("isNotification", pushInfo.isNotification)
                Log.d("PHR_IF", "request PushInfo:$request")
            } catch (e: JSONException) {
                Log.d("PHR", "Json parse Error ")
                Log.d("PHR_IF", "request PushInfo:Json parse Error")
            }
            // If the request's context reference returns null, nothing is sent and no callback
            // fires.
            val context = pushInfo.contextRef.get()
            if (context != null) {
                pushInfo.execute(context.getString(R.string.url_base) + context.getString(R.string.automaticmessage_PostURL), request.toString(), callback)
            }

        }
    }

    //体重、歩数、心拍、睡眠データ登録
    override fun syncVitalData() {
        // Runs on each onStart that passes the integrity check; the coroutine is tied to the
        // activity lifecycle and is cancelled when the activity is destroyed.
        Log.d("PHR", "Starting vital data registration.")
        // 非同期処理を開始（Coroutine）
        lifecycleScope.launch {
            healthConnectInitCoroutine(this@MainActivity)
        }
    }

    //ログイン状態取得
    override fun requestLoginStatus() {
        // Set before sending, so a failed or unsent request is not retried in this instance.
        if (!loginStatusRequested) {
            loginStatusRequested = true
            Log.d("PHR_IF", "LoginStatusAPI")
            val loginStatusRequest = LoginStatusDataRequest(this)
            val loginStatusCallback = ApiResponseCallback(this ,2)
            val request = JSONObject()
            try {
                // If nop is null the posted body is the empty object "{}".
                loginStatusRequest.nop?.let { request.put("nop", it) }
                Log.d("PHR", "RequestJson:$request")
            } catch (e: JSONException) {
                Log.d("PHR", "Json parse Error ")
            }
            val context = loginStatusRequest.contextRef.get()
            if (context != null) {
                loginStatusRequest.execute(context.getString(R.string.url_base) + context.getString(R.string.automaticmessage_PostURL2), request.toString(), loginStatusCallback)
            }
        }
    }


}
