package analytics2

/**
 * The analytics services an event can be routed to; [value] is the name remote config uses.
 */
enum class AnalyticsService(val value: String) {
    ADJUST("adjust"),
    ETS("ets"),
    FIREBASE("firebase"),
    APPLOVIN("applovin"),
}
