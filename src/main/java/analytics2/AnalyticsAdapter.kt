package analytics2

import consent.ConsentStatus
import events.AnalyticsEvent
import events.EventInfo
import events.EventWithInfo
import events.RevenueEvent
import kotlinx.coroutines.CompletableDeferred
import logging.EventInfoLogs
import java.util.concurrent.atomic.AtomicReference

/**
 * Base of the adapters that the analytics controller hands events to.
 *
 * An adapter built with shouldSkipInit is initialized by the controller when consent allows it;
 * the others are initialized by [run] at start.
 */
abstract class AnalyticsAdapter(
    id: AnalyticsService,
    private val shouldSkipInit: Boolean,
) {
    enum class State { NOT_INITIALIZED, INIT_SUCCESS, INIT_FAILED }

    val adapterId: AnalyticsService = id
    val network: AnalyticsService get() = adapterId
    val type: AnalyticsService get() = adapterId
    val name: String get() = adapterId.value
    val tag: String get() = "[${adapterId.value}]"

    val state = AtomicReference(State.NOT_INITIALIZED)

    val isInitialized: Boolean get() = state.get() == State.INIT_SUCCESS

    /** Set by [onDisable], cleared by [onEnable]. */
    @Volatile
    var isDisabled: Boolean = false
        private set

    val initResult = CompletableDeferred<Result<Unit>>().apply {
        // Completing the init result also sets the state.
        invokeOnCompletion { error ->
            val ok = error == null && getCompleted().isSuccess
            state.set(if (ok) State.INIT_SUCCESS else State.INIT_FAILED)
        }
    }

    /** For Java subclasses: `initResult.complete(Result.success(Unit))`. */
    fun markInitialized() {
        initResult.complete(Result.success(Unit))
    }

    open fun initialize() {
        markInitialized()
    }

    open fun onEnable() {
        isDisabled = false
    }

    open fun onDisable() {
        isDisabled = true
    }

    open fun unpause() = Unit

    open fun onConsentChanged(consent: ConsentStatus) = Unit

    open fun validateEvent(event: EventWithInfo): Boolean = true

    abstract fun isDeferred(): Boolean

    abstract fun sendEvent(event: AnalyticsEvent, eventInfo: EventInfo)

    abstract fun sendRevenueEvent(event: RevenueEvent, eventInfo: EventInfo)

    abstract fun release()

    /**
     * Initializes the adapter unless the controller does it on consent, then waits for the
     * outcome of the initialization.
     */
    open suspend fun run(controller: EventConsumer) {
        if (!shouldSkipInit && state.get() == State.NOT_INITIALIZED) {
            runCatching { initialize() }.onFailure { initResult.completeExceptionally(it) }
        }
        awaitInit()
            .onSuccess { EventInfoLogs.fine { "$tag ready" } }
            .onFailure { EventInfoLogs.warning { "$tag init failed: $it" } }
    }

    /** Suspends until the adapter is initialized. */
    suspend fun awaitInit(): Result<Unit> = runCatching { initResult.await() }.getOrElse { Result.failure(it) }

    open suspend fun track(event: AnalyticsEvent, meta: EventInfo) = sendEvent(event, meta)

    open suspend fun trackRevenue(event: RevenueEvent, meta: EventInfo) = sendRevenueEvent(event, meta)
}
