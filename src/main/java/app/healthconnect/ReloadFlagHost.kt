package app.healthconnect

/** Write side of the push registration flag. */
interface ReloadFlagHost {
    var pushRegistrationEnabled: Boolean
}
