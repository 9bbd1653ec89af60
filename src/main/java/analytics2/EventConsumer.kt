/*
 * Single-method interface, so a lambda can serve as a consumer.
 */
package analytics2

import events.AnalyticsEvent

public fun interface EventConsumer {

    public fun consume(event: AnalyticsEvent)
}
