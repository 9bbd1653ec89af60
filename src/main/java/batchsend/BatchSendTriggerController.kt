package batchsend

import app.analytics.AnalyticsConfigSource
import app.session.Constants
import app.session.SessionTracker
import consent.ConsentManager
import ets.EtsConnection
import identification.Identification
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.selects.select
import logging.AppLogger
import remoteconfig.configFlow
import app.analytics.coroutines.CoroutineScopes.backgroundScope as analyticsScope
import storage.EventStorage
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration.Companion.seconds

/**
 * Orchestrates the events for sending the batch event data to the server.
 *
 * 1. Timer kicks in.
 * 2. Number of tracked event reaches configured threshold
 * 3. App background lifecycle triggering
 */
internal class BatchSendTriggerController(
  private val config: AnalyticsConfigSource,
  consentManager: ConsentManager,
  private val eventStorage: EventStorage,
  private val sessionTracker: SessionTracker,
  internal val connection: EtsConnection,
  identification: Identification,
  internal val logger: AppLogger,
  batchSender: SendStorage,
  dependencies: analytics.ets.EtsInitializer,
) {
  internal var triggerJob: Job? = null
  /**
   * Starts true, so until the session flow first emits, the background trigger fires as soon as
   * an event is stored.
   */
  internal val isBackground = AtomicBoolean(true)
  internal val isStarted = AtomicBoolean(false)
  private val batchSendEventController = BatchSendEventControllerImpl(this, batchSender, dependencies, logger)

  init {
    val consentFlow = consentManager.observeConsentState().asFlow().map { it.isGiven }

    // Log config changes together with the consent state
    combine(config.configFlow().distinctUntilChanged(), consentFlow) { currentConfig, isConsentGiven ->
          currentConfig to isConsentGiven
        }
        .onEach { logger.t { "[BATCH] Config is updated: ${it.first}, consent given: ${it.second}" } }
        .launchIn(analyticsScope)

    // Log adjust id changes
    val identificationEvents =
        identification.getDeviceIdFlow().onEach { logger.t { "[BATCH] Current adjust ID: $it" } }

    // Track whether the app is in background from the session state (102 may stop, 104 stopped)
    val sessionEvents =
        sessionTracker.sessionStateFlow
            .onEach { state -> isBackground.set(state == Constants.SESSION_STATE_MAY_STOP || state == Constants.SESSION_STATE_STOPPED) }
            .map { state -> state != Constants.SESSION_STATE_MAY_STOP && state != Constants.SESSION_STATE_STOPPED }
            .onEach { isForeground -> logger.t { "[BATCH] Current foreground state: $isForeground" } }

    val configEvents =
        config.configFlow().distinctUntilChanged().onEach { logger.t { "[BATCH] Config is updated: $it" } }

    val consentEvents = consentFlow.onEach { logger.t { "[BATCH] Consent given: $it" } }

    // Log connection changes
    val connectionEvents =
        combine(
                connection.getConnectionEvents().onEach { logger.t { "[BATCH] Connection event triggered: $it" } },
                connection.getAvailability().onEach { logger.t { "[BATCH] ETS server availability event: $it" } },
            ) { isConnected, isAvailable ->
              isConnected && isAvailable
            }
            .onEach { logger.t { "[BATCH] Connection and server availability: $it" } }

    // All these conditions must be met to start sending
    combine(identificationEvents, sessionEvents, configEvents, consentEvents, connectionEvents) {
          // Identification, session and config values are ignored here, but combine emits nothing
          // until every flow has emitted once, so each must produce a value before sending can
          // start.
          _, _, _, isConsentGiven, isConnected ->
          isConsentGiven && isConnected
        }
        .onEach { isReady -> if (isReady) start() }
        .launchIn(analyticsScope)
  }

  private suspend fun awaitTimerTrigger() {
    // The timer is read from config on every loop pass, e.g. batchSendTimer = 30 waits 30 seconds.
    delay(config.provider.repository.loadConfig().batchSendTimer.seconds)
    logger.i { "[BATCH] Timer trigger" }
  }

  private suspend fun awaitEventCountTrigger() {
    val count =
        eventStorage.dao
            .observeCount()
            .distinctUntilChanged()
            .onEach { logger.t { "[BATCH] Events count changed: $it" } }
            .filter { it >= config.provider.repository.loadConfig().triggerEventCount }
            .first()
    logger.i { "[BATCH] Event Count trigger, count: $count" }
  }

  private suspend fun awaitBackgroundTrigger() {
    // In background any stored event is sent at once; with none there is nothing to wait for.
    if (isBackground.get()) eventStorage.dao.observeCount().first { it > 0 }
    if (isBackground.get()) {
      logger.i { "[BATCH] Immediate background trigger" }
    } else {
      sessionTracker.sessionStateFlow
          .filter { state -> state == Constants.SESSION_STATE_MAY_STOP || state == Constants.SESSION_STATE_STOPPED }
          .firstOrNull() ?: return
      logger.t { "[BATCH] Background trigger received, delaying" }
      // Introducing a delay, to see if app potentially moved back into foreground within a
      // reasonable timeframe before the batched data is sent
      delay(1.seconds)
      logger.i { "[BATCH] Background trigger" }
    }
  }

  /**
   * Listens for any of the possible triggers (background, timer, event count) and returns once the
   * first of them has fired.
   */
  private suspend fun waitForAnyTrigger(): List<Deferred<Unit>> = coroutineScope {
    val jobs =
        listOf(
            async { awaitBackgroundTrigger() },
            async { awaitTimerTrigger() },
            async { awaitEventCountTrigger() },
        )
    // Returns as soon as any one of the three deferreds completes.
    select<Unit> { jobs.forEach { it.onAwait {} } }
    // Cancel the triggers that have not fired yet
    jobs.forEach { it.cancel() }
    jobs
  }

  internal fun start() {
    // A ready emission launches an iteration unless one is running; the result handler clears
    // isStarted and starts the next iteration, or waits for the next ready emission.
    if (isStarted.getAndSet(true)) {
      logger.i { "[BATCH] Already started, skipped" }
    } else {
      logger.i { "[BATCH] Starting" }
      // Cancels any earlier loop before it is replaced.
      triggerJob?.cancel()
      triggerJob =
          analyticsScope.launch {
            // One pass: arm the three triggers, then send a batch once one has fired.
            waitForAnyTrigger()
            BatchSendResultHandler(batchSendEventController).handle()
          }
    }
  }
}
