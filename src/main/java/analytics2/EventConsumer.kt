package analytics2

import com.lorrafen.analytics.event.AnalyticsEvent

/**
 * Declared as a fun interface, so registerConsumer accepts a lambda.
 */
public fun interface EventConsumer {

    public fun consume(event: AnalyticsEvent)
}
