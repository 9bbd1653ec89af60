package settings

import listeners.Listener

/**
 * The listeners that receive the privacy-settings screen's events.
 */
class ConsentServices(
    @JvmField val eventReporter: Listener,
    @JvmField val consentStore: Listener,
)
