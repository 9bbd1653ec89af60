/*
 * Deletes stored events older than the configured retention period whenever a session starts or a
 * new config arrives. The constructor merges both triggers into one flow launched in the clean-up
 * scope, so collection begins as soon as the object is built. Each trigger runs one clean-up pass,
 * which is skipped when the config is disabled.
 */
package batchsend

import app.analytics.AnalyticsConfigSource
import app.session.SessionTracker
import storage.EventStorage as EventRepository
import helper.CoroutineHelper
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import logging.AppLogger
import app.analytics.coroutines.CoroutineScopes as EventScopes
import java.util.concurrent.TimeUnit
import java.util.logging.Level

class CleanUpOutdatedEventControllerImpl(
    val settings: AnalyticsConfigSource,
    sessionTracker: SessionTracker,
    val eventStorage: EventRepository,
    coroutineHelper: CoroutineHelper,
    val logger: AppLogger,
) {

    init {
        // Kind 0 keeps only session-started values from the session state flow; config emissions
        // pass through unfiltered.
        merge(
            SelectableFlow(sessionTracker.sessionStateFlow, 0)
                .onEach { if (logger.enabled) logger.delegate.log(Level.INFO, "[CLEAN] New started session received") },
            settings
                .onEach { if (logger.enabled) logger.delegate.log(Level.INFO, "[CLEAN] New config received") }
        )
            .onEach { cleanUp() }
            .launchIn(EventScopes.cleanUpScope)
    }

    private suspend fun cleanUp() {
        if (!settings.configStore.loadConfig().isEnabled()) {
            if (logger.enabled) logger.delegate.log(Level.INFO, "[CLEAN] Clean up outdated events skipped: config is disabled")
        } else {
            if (logger.enabled) logger.delegate.log(Level.INFO, "[CLEAN] Start clean up outdated events")
            val currentTimeMillis = System.currentTimeMillis()
            // The cutoff is now minus the retention in milliseconds; for example, 30 days
            // subtracts 2,592,000,000 ms.
            val oldestTimestamp = currentTimeMillis - TimeUnit.DAYS.toMillis(settings.configStore.loadConfig().retentionDays())
            // Storage failures are logged as severe and swallowed, so the merged flow keeps
            // collecting later triggers.
            try {
                val deletedCount = eventStorage.dao.deleteOlderThan(oldestTimestamp)
                if (logger.enabled) logger.delegate.log(Level.INFO, "[CLEAN] Outdated events clean up finished, deleted: $deletedCount")
            } catch (e: Exception) {
                if (logger.enabled) logger.delegate.log(Level.SEVERE, "[CLEAN] Outdated events clean up error: ${e.message}")
            }
        }
    }
}
