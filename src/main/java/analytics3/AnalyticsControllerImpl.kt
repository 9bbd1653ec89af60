/*
 * Gathers analytics events, sorts them by their service info, and controls a fixed set of adapters
 * by consent and config. consume only pushes events into eventFlow. processEvent sends gdpr events
 * to gdprEventFlow at once and holds the rest in processedEventFlow's replay cache.
 * fixPreTermsEventsTimestamp later re-emits those held events into gdprEventFlow. Consent updates
 * run updateAdapters, which completes processor, and each config emission initializes any adapter
 * that is not yet initialized.
 */
package analytics3

import adjust.AdjustAdapter
import android.content.Context
import android.os.Bundle
import applovin.AppLovinAdapter
import com.lorrafen.fcm.Fcm
import app.analytics.coroutines.CoroutineScopes as AnalyticsScope
import configparser.LogStartOffset
import consent.ConsentManager
import consent.ConsentStatus
import analytics2.AnalyticsService as AdNetwork
import analytics2.AnalyticsAdapter as Adapter
import analytics2.EventConsumer
import analytics2.MlAnalyticsApi
import analytics.ets2.EtsTracker
import analytics.csv.EventInfoHelperImpl
import events.AnalyticsEvent as Event
import events.EventWithInfo
import firebase.FirebaseAdapter
import identification.Identification
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.EventInfoLogs as AnalyticsLog
import config.ConfigSource
import app.adjust.AdjustStateTracker
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.rx2.asFlow
import java.util.concurrent.locks.ReentrantLock
import java.util.logging.Level
import kotlin.concurrent.withLock

internal class AnalyticsControllerImpl(
    context: Context,
    configs: ConfigSource,
    internal val consentManager: ConsentManager,
    identification: Identification,
    fcm: Fcm,
    adjustStateTracker: AdjustStateTracker,
    internal val serviceInfo: EventInfoHelperImpl,
) : EventConsumer, MlAnalyticsApi {

    /**
     * Each flow's replay cache keeps only its 50 most recent items for late collectors. Every emit
     * into eventFlow wraps its event in Result.success.
     */
    internal val eventFlow = MutableSharedFlow<Result<Event>>(replay = 50)
    internal val gdprEventFlow = MutableSharedFlow<EventWithInfo>(replay = 50)
    /**
     * Holds the non-gdpr events; its replay cache is what fixPreTermsEventsTimestamp reads.
     */
    private val processedEventFlow = MutableSharedFlow<EventWithInfo>(replay = 50)
    /** The latest server config of a config update (ConfigUpdateCollector). */
    internal val dialogConfigFlow = MutableSharedFlow<Any?>(replay = 1)

    /**
     * Completed by the first updateAdapters call; later complete calls leave it unchanged.
     */
    internal val processor = CompletableDeferred<Unit>()

    internal val adjustAdapter =
        AdjustAdapter(context = context, fcmManager = fcm, adjustStateTracker = adjustStateTracker)
    /**
     * Four adapters; updateAdapters and initUninitializedAdapters walk all of them on each call.
     */
    internal val adapters = setOf<Adapter>(
        adjustAdapter,
        EtsTracker(context, null),
        FirebaseAdapter(context, identification),
        AppLovinAdapter(AdNetwork.APPLOVIN, true)
    )

    /**
     * Held by processEvent only around logging and launching the gdpr emit, not around the emit
     * itself.
     */
    internal val lock = ReentrantLock()
    private val bundlesByNetwork = mutableMapOf<AdNetwork, Bundle>()

    init {
        // Errors from the config request are swallowed. Each config that does arrive initializes
        // pending adapters whether or not consent allows them.
        configs
            .requestConfig(LogStartOffset(), false)
            .catch { }
            .onEach { initUninitializedAdapters() }
            .launchIn(AnalyticsScope.scope)

        // The event pipeline and the adapters start in their own coroutines, so init does not
        // block on them.
        AnalyticsInitializer(this).start(AnalyticsScope.scope)

        // Each consent state from the Rx observable reruns updateAdapters over every adapter.
        consentManager.observeConsentState().asFlow()
            .onEach { updateAdapters(it) }
            .launchIn(AnalyticsScope.scope)
    }

    override fun setAdjustId(confId: String) {
        // The ETS bundle is created on first use, so a later setAdjustId writes into the same
        // Bundle.
        val conf = bundlesByNetwork[AdNetwork.ETS] ?: run {
            Bundle().also {
                bundlesByNetwork[AdNetwork.ETS] = it
            }
        }

        conf.putString("p_conf_id", confId)
    }

    override fun flush() {
        // Removes only the "p_conf_id" key; if no ETS bundle exists yet, this does nothing.
        bundlesByNetwork[AdNetwork.ETS]?.remove("p_conf_id")
    }

    internal suspend fun fixPreTermsEventsTimestamp() {
        // A snapshot of at most 50 events. The cache is not cleared here, so a second call emits
        // the same events again.
        val preTermsEvents = processedEventFlow.replayCache
        for (next in preTermsEvents) {
            // Rebuilt from data and name only, so the new event carries whatever timestamp its
            // constructor sets; the log below shows the old and new values.
            val fixedEvent = Event(next.event.data, next.event.name)
            val log = AnalyticsLog.log
            if (log.isEnabled) {
                log.logger.log(
                    Level.FINE,
                    "fix ${next.event.name} timestamp: ${next.event.timestamp} -> ${fixedEvent.timestamp}"
                )
            }
            gdprEventFlow.emit(EventWithInfo(fixedEvent, next.info))
        }
    }

    /**
     * Routes one event by its info: gdpr events go on to the adapters, the others wait for the
     * terms (see [fixPreTermsEventsTimestamp]). Run for every event by [AnalyticsInitializer].
     */
    internal suspend fun processEvent(eventWithInfo: EventWithInfo) {
                if (eventWithInfo.info.isGdprEvent()) {
                    lock.withLock {
                        val log = AnalyticsLog.log
                        if (log.isEnabled) {
                            log.logger.log(
                                Level.FINE,
                                "Processed event gdpr: $eventWithInfo.\nSkip gdpr: false"
                            )
                        }
                        // Emitting in a new coroutine lets processEvent return without waiting for
                        // gdprEventFlow subscribers.
                        AnalyticsScope.scope.launch {
                            gdprEventFlow.emit(eventWithInfo)
                        }
                    }
                } else {
                    val log = AnalyticsLog.log
                    if (log.isEnabled) {
                        log.logger.log(Level.FINE, "Processed event: $eventWithInfo")
                    }
                    // Unlike the gdpr branch, this emit runs in the caller's coroutine.
                    processedEventFlow.emit(eventWithInfo)
                }
    }

    override fun consume(event: Event) {
        val log = AnalyticsLog.log
        if (log.isEnabled) {
            log.logger.log(
                Level.FINE,
                "${AnalyticsControllerImpl::class.simpleName}: onEvent($event)"
            )
        }
        // consume is not suspending, so the emit is launched and the caller never waits on
        // eventFlow.
        AnalyticsScope.scope.launch {
            eventFlow.emit(
                Result.success(event)
            )
        }
    }

    internal fun updateAdapters(consentStatus: ConsentStatus) {
        adapters.forEach {
            val network: AdNetwork = it.network
            // Decided per network, so one consent status can enable some adapters and disable
            // others.
            val allowed = consentStatus.shouldShowAd(network)
            // The adapter gets the current consent status before initialize, so it starts with it;
            // an initialized adapter is not initialized again.
            if (allowed) {
                it.onConsentChanged(consentStatus)
                if (!it.isInitialized) it.initialize()
                if (it.isDisabled) {
                    val log = AnalyticsLog.log
                    if (log.isEnabled) {
                        log.logger.log(Level.CONFIG, "Re-enabling $network adapter")
                    }

                    it.onEnable()
                }
                val log = AnalyticsLog.log
                if (log.isEnabled) {
                    log.logger.log(Level.FINE, "Unpause ${it.name}")
                }
                it.unpause()
            } else {
                // Only adapters that reached INIT_SUCCESS and are not disabled yet get onDisable.
                // Every adapter still receives the new status afterwards.
                if (it.state.get() == Adapter.State.INIT_SUCCESS && !it.isDisabled) {
                    val log = AnalyticsLog.log
                    if (log.isEnabled) {
                        log.logger.log(Level.CONFIG, "Disabling $network adapter")
                    }

                    it.onDisable()
                }
                it.onConsentChanged(consentStatus)
            }
        }
        // Runs after every adapter has been handled, even when none was allowed.
        processor.complete(Unit)
    }

    internal fun initUninitializedAdapters() {
        // All isInitialized checks are made before any initialize call, because uninitialized
        // adapters are first gathered into a list.
        adapters
            .fold(ArrayList<Adapter>()) { acc, elem ->
                if (!elem.isInitialized) {
                    acc.add(elem)
                }

                return@fold acc
            }
            .forEach(Adapter::initialize)
    }
}
