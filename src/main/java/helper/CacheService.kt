package helper

import android.content.Context
import android.content.SharedPreferences

/** Keeps the app's cache state, such as whether the first launch cleared the WebView cache. */
class CacheService(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("cache", Context.MODE_PRIVATE)
}
