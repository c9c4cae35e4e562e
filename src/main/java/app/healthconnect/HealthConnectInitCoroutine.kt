/*
 * Suspending entry point that syncs health data through the activity's Health Connect service.
 */
package app.healthconnect

import jp.co.zaldalio.WithWellness.activityes.MainActivity

suspend fun healthConnectInitCoroutine(activity: MainActivity) {
    val healthConnectService : HealthConnectService = activity.healthConnectService
    healthConnectService.syncHealthData(activity)
}
