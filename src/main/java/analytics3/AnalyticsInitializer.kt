/*
 * Starts analytics in three coroutines that run independently of each other. The first waits for
 * event info, then processes the mapped event flow on the IO scope; if that fails, it logs the
 * error and emits the failure into the event flow. The second registers the adapters. The third
 * runs once ads are allowed.
 */
package analytics3

import app.analytics.coroutines.CoroutineScopes as AnalyticsDispatchers
import logging.EventInfoLogs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.rx2.await
import java.util.logging.Level

internal class AnalyticsInitializer(private val controller: AnalyticsControllerImpl) {

  fun start(scope: CoroutineScope) {
    // **************** Start events processing ****************
    scope.launch {
      // Await can fail, so event processing starts only on success. Otherwise the failure goes to
      // eventFlow, so its collectors see the error instead of waiting forever.
      controller.serviceInfo.eventInfo.await()
        .onSuccess {
          val eventFlow = controller.eventFlow.buildFlow()
            .switchable(controller)
            .mapToAnalyticsEvents(controller)
          eventFlow
            .onEach(ProcessEventAction(controller))
            .catch(ProcessEventsErrorHandler())
            .launchIn(AnalyticsDispatchers.ioScope)
        }
        .onFailure { exception ->
          EventInfoLogs.appLogger.log(Level.SEVERE, "Unable to initialize modules-analytics", exception)
          controller.eventFlow.emit(Result.failure(exception))
        }
    }

    // **************** Start adapters when ready ****************
    scope.launch {
      runCatching {
        // Both waits run as child coroutines at the same time, so the delay is the longer of the
        // two, not their sum.
        listOf<suspend () -> Unit>(
          { controller.processor.await() },
          { controller.consentManager.observeConsentFlags().await() }
        ).map { action -> launch { action() } }.joinAll()
      }.onSuccess {
        controller.adapters.forEach { adapter ->
          EventInfoLogs.appLogger.log(Level.CONFIG) { "Register ${adapter.name} adapter for events" }
          val eventsFlow = controller.gdprEventFlow.toAdapterEventsSourceFlow(adapter, controller)
          eventsFlow
            .onEach(SendAdapterEventAction(controller, adapter))
            .catch(RetryErrorHandler())
            .launchIn(AnalyticsDispatchers.ioScope)

          // Launching run separately keeps one adapter's long-running work from holding up the
          // registration of the next adapter.
          AnalyticsDispatchers.ioScope.launch {
            adapter.run(controller)
          }
        }
      }
    }

    // **************** After terms: fix pre-terms event timestamps and init remaining adapters ****************
    scope.launch {
      // A failure here silently skips both steps. Timestamps are fixed before the remaining
      // adapters are initialized.
      runCatching {
        controller.consentManager.observeAdsAllowed().await()
        EventInfoLogs.appLogger.log(Level.CONFIG, "Terms flow completed")
        controller.fixPreTermsEventsTimestamp()
        controller.initUninitializedAdapters()
      }
    }
  }
}
