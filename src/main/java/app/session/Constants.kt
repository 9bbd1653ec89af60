/*
 * Integer codes for session states and activity lifecycle events; STARTED and RESUME share the
 * value 101, so the two sets must not be compared.
 */
package app.session

internal object Constants {
    const val SESSION_STATE_STARTED = 101
    const val SESSION_STATE_MAY_STOP = 102
    const val SESSION_STATE_MERGED = 103
    const val SESSION_STATE_STOPPED = 104

    // Activity lifecycle events received from ActivityTrackerImpl
    const val EVENT_ACTIVITY_CREATE = 100
    const val EVENT_ACTIVITY_RESUME = 101
    const val EVENT_ACTIVITY_STOP = 201
    const val EVENT_ACTIVITY_DESTROY = 202
}
