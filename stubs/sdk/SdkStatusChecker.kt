// Stand-in at the name ProviderInitializer uses: hands on to Health Connect's own status check.
package sdk

import android.content.Context
import androidx.health.connect.client.HealthConnectClient

object SdkStatusChecker {
    @JvmStatic
    fun getSdkStatus(context: Context, providerPackage: String): Int =
        HealthConnectClient.getSdkStatus(context, providerPackage)
}
