package analytics3

import adjust.AdjustAdapter
import android.content.Context
import android.os.Bundle
import applovin.AppLovinAdapter
import com.lorrafen.fcm.Fcm
import concurrency.AnalyticsScope
import configparser.LogStartOffset
import consent.ConsentManager
import consent.ConsentStatus
import core.AdNetwork
import core.Adapter
import analytics2.EventConsumer
import analytics2.MlAnalyticsApi
import analytics.ets2.EtsTracker
import analytics.csv.EventInfoHelperImpl
import events.Event
import events.EventWithInfo
import events.TimestampFix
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
import logging.AnalyticsLog
import persistence.Storage
import config.ConfigSource
import app.config.PropertiesResolver
import tracker.AdjustStateTracker
import java.util.concurrent.locks.ReentrantLock
import java.util.logging.Level
import kotlin.concurrent.withLock

internal class AnalyticsControllerImpl(
    context: Context,
    configs: ConfigSource,
    private val settings: ConsentManager,
    identification: Identification,
    fcm: Fcm,
    adjustStateTracker: AdjustStateTracker,
    internal val serviceInfo: EventInfoHelperImpl,
    private val storage: Storage,
    private val sessionState: PropertiesResolver
) : EventConsumer, MlAnalyticsApi {

    /**
     * Each flow replays its last 50 values, so a collector that subscribes late still gets up to
     * 50 earlier items. Anything older is lost to it.
     */
    private val eventFlow = MutableSharedFlow<Result<Event>>(replay = 50)
    private val gdprEventFlow = MutableSharedFlow<EventWithInfo>(replay = 50)
    private val processedEventFlow = MutableSharedFlow<EventWithInfo>(replay = 50)

    private val processor = A7.d_2.a()

    private val adjustAdapter =
        AdjustAdapter(context = context, fcm = fcm, adjustStateTracker = adjustStateTracker)
    /**
     * setOf keeps insertion order, so adapters are always visited in this order, Adjust first.
     * Each instance appears once.
     */
    private val adapters = setOf<Adapter>(
        adjustAdapter,
        EtsTracker(context, AnalyticsInitializer(0)),
        FirebaseAdapter(context, identification),
        AppLovinAdapter(AdNetwork.APPLOVIN, true)
    )

    private val lock = ReentrantLock()
    private val bundlesByNetwork = mutableMapOf<AdNetwork, Bundle>()

    init {
        // Every config emission retries initialization of adapters that are still uninitialized.
        // Errors in the config flow end it quietly instead of crashing the scope.
        configs
            .observe(LogStartOffset(), false)
            .catch { }
            .onEach { initUninitializedAdapters() }
            .launchIn(AnalyticsScope.scope)

        // Collecting a shared flow never completes, so the pipeline runs in its own coroutine and
        // init does not block on it.
        AnalyticsScope.scope.launch { processEvents() }

        A7.h_2.b(settings.observeConsentState())
            .onEach { updateAdapters(it) }
            .launchIn(AnalyticsScope.scope)
    }

    override fun setAdjustId(confId: String?) {
        // The ETS bundle is created on first use and reused afterwards.
        val conf = bundlesByNetwork[AdNetwork.ETS] ?: run {
            Bundle().also {
                bundlesByNetwork[AdNetwork.ETS] = it
            }
        }

        // A null id is stored as the text "null" rather than clearing the key.
        conf.putString("p_conf_id", confId.toString())
    }

    override fun flush() {
        // Only the key is removed. The ETS bundle itself stays in the map.
        bundlesByNetwork[AdNetwork.ETS]?.remove("p_conf_id")
    }

    private suspend fun fixPreTermsEventsTimestamp() {
        val preTermsEvents = emptyList<EventWithInfo>()
        for (next in preTermsEvents) {
            val fixedEvent = TimestampFix(next.event.data, next.event.name)
            val log = AnalyticsLog.log
            if (log.isEnabled) {
                log.logger.log(
                    Level.FINE,
                    "fix ${next.event.name} timestamp: ${next.event.timestamp} -> ${fixedEvent.timestamp}"
                )
            }
            processedEventFlow.emit(EventWithInfo(fixedEvent, next.info))
        }
    }

    private suspend fun processEvents() {
        @Suppress("UNCHECKED_CAST")
        val eventsWithServiceInfo =
            SwitchingFlow(EventFlow(eventFlow).filterNotNull(), this, 0) as Flow<Event>

        flow<EventWithInfo> {
            eventsWithServiceInfo.collect(EventInfoMapper(this, this@AnalyticsControllerImpl))
        }
            .onEach { eventWithInfo ->
                if (eventWithInfo.info.isGdprEvent()) {
                    lock.withLock {
                        val log = AnalyticsLog.log
                        if (log.isEnabled) {
                            log.logger.log(
                                Level.FINE,
                                "Processed event gdpr: $eventWithInfo.\nSkip gdpr: false"
                            )
                        }
                        // The emit is launched, so the lock is held only while scheduling it, not
                        // while the emit suspends.
                        AnalyticsScope.scope.launch {
                            gdprEventFlow.emit(eventWithInfo)
                        }
                    }
                } else {
                    val log = AnalyticsLog.log
                    if (log.isEnabled) {
                        log.logger.log(Level.FINE, "Processed event: $eventWithInfo")
                    }
                    processedEventFlow.emit(eventWithInfo)
                }
            }
            .catch { error ->
                val log = AnalyticsLog.log
                if (log.isEnabled) {
                    log.logger.log(Level.SEVERE, "Processed event error " + error.message.orEmpty())
                }
            }
            .collect()
    }

    override fun consume(event: Event) {
        val log = AnalyticsLog.log
        if (log.isEnabled) {
            log.logger.log(
                Level.FINE,
                "${AnalyticsControllerImpl::class.simpleName}: onEvent($event)"
            )
        }
        // consume returns at once. Separate launches give no ordering guarantee between events
        // from consecutive calls.
        AnalyticsScope.scope.launch {
            eventFlow.emit(
                Result.success(event)
            )
        }
    }

    private fun updateAdapters(consentStatus: ConsentStatus) {
        adapters.forEach {
            val network: AdNetwork = it.network
            val z = consentStatus.shouldShowAd(network)
            // The adapter gets the current consent status before initialize, so it starts with it.
            if (z) {
                it.onConsentChanged(consentStatus)
                it.initialize()
                if (!it.isDisabled) {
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
                // Only adapters that reached INIT_SUCCESS, or are already disabled, get onDisable.
                // Every adapter still receives the new status afterwards.
                if (it.state.get() == Adapter.AdapterState.INIT_SUCCESS || it.isDisabled) {
                    val log = AnalyticsLog.log
                    if (log.isEnabled) {
                        log.logger.log(Level.CONFIG, "Disabling $network adapter")
                    }

                    it.onDisable()
                }
                it.onConsentChanged(consentStatus)
            }
        }
        processor.P(Unit)
    }

    private fun initUninitializedAdapters() {
        // Uninitialized adapters are gathered first and initialized afterwards, so initialize
        // never runs while the set is being scanned.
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
