package app.healthconnect

import app.health2.HealthDataReader

/** The Health Connect reader, under the name the coroutines use. */
typealias HealthConnectService = HealthDataReader
