package app.lifecycle

/**
 * Activity lifecycle states that ActivityTrackerImpl records and emits. The 1xx codes bring an
 * activity forward, the 2xx codes take it back; CREATED, RESUMED, STOPPED and DESTROYED are the
 * event codes SessionTrackerImpl reads (app.session.Constants).
 */
object ActivityStates {
    const val CREATED = 100
    const val RESUMED = 101
    const val STARTED = 102
    const val PAUSED = 200
    const val STOPPED = 201
    const val DESTROYED = 202
    const val BLOCKED = 203
    const val UNBLOCKED = 204
}
