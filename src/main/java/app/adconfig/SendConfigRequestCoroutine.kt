/*
 * Runs one config refresh end to end. It reads the stored eTag and sandbox id, fetches on the IO
 * dispatcher through SendRequestWithRetryCoroutine, then hands new config text to
 * ConfigManager.request and passes the outcome on to analytics. A single RequestLogEntry is
 * started first and given to every logger.log call, so retries, the unchanged case and the final
 * outcome are all recorded against the same entry.
 */
package app.adconfig

import android.content.SharedPreferences
import android.os.Bundle
import android.os.SystemClock
import app.configlog.RequestLogEntry
import app.config3.ConfigUpdate
import consent.ConsentTracker
import events.AnalyticsEvent
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

internal class SendConfigRequestCoroutine(
    private val manager: ConfigRequestManager,
    private val consentTracker: ConsentTracker,
    private val forceRefresh: Boolean,
) {

    suspend fun run(): ConfigUpdate {
        val settings = manager.settings
        val logger = manager.logger

        val start = SystemClock.elapsedRealtime()
        val logEntry = RequestLogEntry().also { it.startSent() }
        val prefs: SharedPreferences = settings.prefs
        val etag = prefs.getString("config_etag", "") ?: ""
        val sandboxId = settings.prefs.getString("sandbox_id", null)
        // Reports every failed attempt that is going to be retried
        val onRetryFailure: (SessionSource.ConsentSource) -> Unit = { reason ->
            logger.log(
                finish = reason,
                canceled = null,
                repeatFinishing = null,
                logEntry = logEntry,
            )
        }

        // Only NoInternetException is logged here before being rethrown; HTTP errors and other
        // failures from the retry loop reach the caller without being logged by this method.
        val fetchResult = try {
            withContext(manager.ioDispatcher) {
                SendRequestWithRetryCoroutine(
                    manager = manager,
                    forceRefresh = forceRefresh,
                    onRetryFailure = onRetryFailure,
                    consentTracker = consentTracker,
                    etag = etag,
                    sandboxId = sandboxId,
                ).run()
            }
        } catch (t: NoInternetException) {
            logger.log(
                finish = SessionSource.ConsentSource.ConsentGranted,
                canceled = null,
                repeatFinishing = null,
                logEntry = logEntry,
            )
            throw t
        }
        // Stops a cancelled refresh before it records the request time or touches the stored
        // config.
        currentCoroutineContext().ensureActive()
        manager.lastRequestTime = start

        // A result other than FetchResult.Success, such as NotModified, leaves the stored config
        // untouched and yields Unchanged.
        if (fetchResult !is FetchResult.Success) {
            logger.setDuration(start)
            logger.log(
                finish = SessionSource.AdjustSource.AdjustSourceActive,
                canceled = null,
                repeatFinishing = null,
                logEntry = logEntry,
            )
            return ConfigUpdate.Unchanged
        }

        val newConfigResult = settings.request(
            etagInput = fetchResult.eTag,
            configText = fetchResult.config,
            onFailed = { _: Throwable ->
            logger.log(
                finish = SessionSource.AdjustSource.AdjustSourcePending,
                canceled = null,
                repeatFinishing = null,
                logEntry = logEntry,
            )
        })

        // Only a successful update reaches analytics: a pConfigId from the new triggers goes to
        // setAdjustId, and without one the analytics modules are flushed instead.
        if (newConfigResult is ConfigUpdate.Success) {
            val pConfigId = newConfigResult.newConfig.triggers?.pConfigId
            if (pConfigId != null) {
                manager.analyticsModulesApi.setAdjustId(pConfigId)
            } else {
                manager.analyticsModulesApi.flush()
            }
        }

        // lastRequestTime equals start at this point, so this duration is measured from the same
        // moment as in the unchanged branch.
        logger.setDuration(manager.lastRequestTime)
        // The event carries an empty Bundle, so its name alone marks the change.
        if (newConfigResult.isChanged) {
            val event = Bundle()
            AnalyticsEvent.send(AnalyticsEvent(event, "ad_config_changed"), logger.analytics)
        }
        logger.log(
            finish = SessionSource.AdjustSource.AdjustSourceIdle,
            canceled = null,
            repeatFinishing = null,
            logEntry = logEntry,
        )

        return newConfigResult
    }
}
