package jp.co.zaldalio.WithWellness.service

import com.google.firebase.messaging.FirebaseMessagingService
import jp.co.zaldalio.WithWellness.activityes.MainActivity

/** Holds the messaging token and the notification state that push registration sends. */
class FCMService : FirebaseMessagingService() {
    @JvmField
    var token: String? = null
    var notificationEnabled: Boolean = false
    @JvmField
    var callbackActivity: MainActivity? = null
}
