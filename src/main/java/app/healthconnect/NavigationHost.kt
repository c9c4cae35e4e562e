package app.healthconnect

/** The activity's jobs that the web page's routes start. */
interface NavigationHost {
    fun registerPush()
    fun syncVitalData()
    fun requestLoginStatus()
}
