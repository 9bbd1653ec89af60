package analytics2

import app.consent.lat.AnalyticsConfig

/**
 * Public entry point, and as an EventConsumer it also accepts events directly.
 */
public interface AnalyticsApi : EventConsumer {

    /**
     * Add extra params for outcoming events
     */
    public fun putExtra(key: String, value: String?)

    /**
     * Deletes extras params by key
     */
    public fun removeExtra(key: String)

    /**
     * Registers consumer that receives the registered events
     */
    public fun registerConsumer(consumer: EventConsumer)

    /**
     * Follows the given config: while its logs switch is on, every event is also logged to the
     * crash reporter
     */
    public fun manageUsing(config: AnalyticsConfig)

}
