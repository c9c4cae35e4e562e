// Stand-ins for Health Connect's two clients: on API 34 and above the platform client (the real
// library's, through getOrCreate), below it the client over the provider's service.
package client

import android.content.Context
import androidx.health.connect.client.HealthConnectClient
import service.HealthServiceClient

class PlatformHealthClient(context: Context) : HealthConnectClient by HealthConnectClient.getOrCreate(context)

class ServiceHealthClient(val service: HealthServiceClient)
