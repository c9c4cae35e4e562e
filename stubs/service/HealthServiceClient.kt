// Stand-in for Health Connect's service-backed client: the context and configuration it binds with.
package service

import android.content.Context
import binding.ServiceConfig

class HealthServiceClient(val context: Context, val config: ServiceConfig)
