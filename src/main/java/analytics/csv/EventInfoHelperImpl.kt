package analytics.csv

/**
 * Source of the per-event service info of the analytics module.
 */
class EventInfoHelperImpl
