package app.healthconnect

/** Read side of the push registration flag, used to decide whether the page reloads. */
interface ReloadHost {
    val pushRegistrationEnabled: Boolean
}
