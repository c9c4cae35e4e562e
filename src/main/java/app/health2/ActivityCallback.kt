package app.health2

/** Marks the activity to which read health data is sent back. */
interface ActivityCallback
