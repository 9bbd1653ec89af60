/*
 * A single-method type for receiving an analytics event, usable as a lambda.
 */
package callback

import events.AnalyticsEvent

fun interface EventCallback {
    operator fun invoke(event: AnalyticsEvent)
}
