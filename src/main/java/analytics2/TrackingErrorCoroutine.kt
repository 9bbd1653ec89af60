/*
 * Logs the error message and the adapter name at fine level.
 */
package analytics2

import logging.EventInfoLogs

internal suspend fun AnalyticsAdapter.trackError(throwable: Throwable) {
    EventInfoLogs.fine { "Tracking error ${throwable.message} to $name" }
}
