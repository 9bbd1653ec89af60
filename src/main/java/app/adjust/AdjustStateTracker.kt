/*
 * Tracks Adjust SDK session data and publishes it as a StateFlow. The SDK's activity handler is
 * read from a private field by reflection, and its activity state is refreshed through a reflected
 * method. subscribeForActivityUpdates wraps that state into sessionInfo. Until an ad id and a
 * non-negative session count appear, it polls in a background coroutine with growing delays.
 * Consent changes start or stop polling, and a regained connection restarts polling from the
 * shortest delay.
 */
package app.adjust

import android.annotation.SuppressLint
import android.content.Context
import app.analytics.coroutines.CoroutineScopes
import logging.Logger2
import logging.AppLogger
import app.web.ConnectionManager
import com.adjust.sdk.ActivityHandler
import com.adjust.sdk.ActivityState
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustSessionInfoImpl
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import session.SessionInfo as AdjustSessionInfo

class AdjustStateTracker(context: Context) : AdjustConsentListener {

    private val adjustInstance = Adjust.getDefaultInstance()
    @JvmField internal val logger: AppLogger = Logger2
    /**
     * Cached value that refreshSessionInfo returns and the flow publishes; it starts from an empty
     * ActivityState with source Initial.
     */
    private var sessionInfo: AdjustSessionInfoImpl =
        AdjustSessionInfoImpl(ActivityState(), AdjustSessionInfo.Source.Initial)

    /**
     * Waits between polls, indexed by retryAttempt and capped at the last entry. Attempts 0, 1 and
     * 2 wait 0.1, 0.2 and 1 second, and attempt 6 or any later one waits 300 seconds.
     */
    private val retryDelaysSeconds = arrayOf(
        0.1,
        0.2,
        1.0,
        5.0,
        15.0,
        30.0,
        300.0
    )
    /**
     * Set once usable data is seen, which ends polling; the shown code only ever sets it to true.
     */
    @JvmField internal val activityReady = AtomicBoolean(false)
    @JvmField internal val retryAttempt = AtomicInteger(0)
    private var activityHandler: ActivityHandler? = null
    /**
     * Checked so that a call made while a poll loop is active does not start a second one.
     */
    @JvmField internal var sessionJob: Job? = null
    private val mutableSessionInfo: MutableStateFlow<AdjustSessionInfoImpl>

    val sessionInfoFlow: StateFlow<AdjustSessionInfo>

    /**
     * Runs after the fields above, which refreshSessionInfo reads, and mutableSessionInfo must be
     * assigned before sessionInfoFlow wraps it.
     */
    init {
        val connMgr = ConnectionManager.getInstance(context)
        mutableSessionInfo = MutableStateFlow(refreshSessionInfo())
        sessionInfoFlow = mutableSessionInfo.asStateFlow()
        loadActivityHandler()
        // drop(1) skips the first emitted state and filter keeps only connected ones, so this
        // reacts to a regained connection.
        connMgr.networkState
            .map { it.isConnected }
            .drop(1)
            .filter { it }
            .onEach {
                invokeWhenReady {
                    if (!it) {
                        logger.d { "[AdjustStateTracker] Network available and Adjust data not valid: reset attempt traker." }
                        retryAttempt.set(0)
                        // Restarting the loop makes the next wait start again from the shortest
                        // delay.
                        if (sessionJob?.isActive == true) {
                            sessionJob?.cancel()
                            subscribeForActivityUpdates()
                        }
                    }
                }
            }
            .launchIn(CoroutineScopes.backgroundScope)
    }

    /**
     * True starts or resumes polling; false stops it and publishes the current info marked
     * NoConsent.
     */
    override fun onConsentChanged(consented: Boolean) {
        logger.i { "[AdjustStateTracker] onConsentStateChanged($consented)" }
        if (consented) {
            subscribeForActivityUpdates()
        } else {
            sessionJob?.cancel()
            sessionJob = null
            sessionInfo = refreshSessionInfo().copy(source = AdjustSessionInfo.Source.NoConsent)
            mutableSessionInfo.value = sessionInfo
        }
    }

    /**
     * Passes true when the ad id is non-empty and the session count is zero or more; each check
     * refreshes the SDK state again.
     */
    private fun invokeWhenReady(action: (Boolean) -> Unit) {
        action(
            !refreshSessionInfo().adId.isNullOrEmpty()
                    && refreshSessionInfo().sessionCount >= 0
        )
    }

    /**
     * Loads the handler if needed and calls its private update method, found by reflection, with
     * the current time. It then returns sessionInfo without reassigning it.
     */
    @JvmName("refreshSessionInfo")
    internal fun refreshSessionInfo(): AdjustSessionInfoImpl {
        loadActivityHandler()
        activityHandler?.apply {
            val method = javaClass.getDeclaredMethod("updateActivityStateI", Long::class.java)
            method.isAccessible = true
            logger.d { "[AdjustStateTracker] updateActivityState" }
            method.invoke(this, System.currentTimeMillis())
        }
        logger.d { "[AdjustStateTracker] Adjust activity state updated, time spent: ${sessionInfo.timeSpentSeconds}" }
        return sessionInfo
    }

    @SuppressLint("CheckResult")
    @JvmName("subscribeForActivityUpdates")
    internal fun subscribeForActivityUpdates() {
        val activityState = activityHandler?.activityState
        if (activityState != null) {
            sessionInfo = AdjustSessionInfoImpl(activityState, AdjustSessionInfo.Source.AdjustSdk)
            mutableSessionInfo.value = sessionInfo
            logger.i { "[AdjustStateTracker] subscribeForActivityUpdates result: ${refreshSessionInfo()}" }
            // Marks the tracker ready at once when the wrapped state already holds usable data, so
            // no polling starts below.
            if (!refreshSessionInfo().adId.isNullOrEmpty()
                && refreshSessionInfo().sessionCount >= 0
            )
                activityReady.set(true)
        } else {
            logger.w { "[AdjustStateTracker] activityState == null or data not ready" }
        }

        if (!activityReady.get() && sessionJob?.isActive != true) {
            logger.d { "[AdjustStateTracker] START" }
            // Each pass reloads the handler, waits if the state or readiness is missing, then
            // wraps the state and checks readiness. The loop ends only when the state is non-null
            // and activityReady is true.
            sessionJob = CoroutineScopes.backgroundScope.launch {
                var state: ActivityState?
                do {
                    loadActivityHandler()
                    state = activityHandler?.activityState
                    if (state == null || !activityReady.get()) {
                        logger.d { "[AdjustStateTracker] activityState == null or data not ready" }
                        val attempt = retryAttempt.getAndIncrement()
                        val delaySeconds = retryDelaysSeconds[attempt.coerceAtMost(retryDelaysSeconds.lastIndex)]
                        delay(delaySeconds.seconds)
                    }
                    // Fails while the activity state is still missing; the loop then retries
                    runCatching {
                        // `state!!` throws when the state is still null, which runCatching turns into
                        // a logged retry.
                        sessionInfo = AdjustSessionInfoImpl(state!!, AdjustSessionInfo.Source.AdjustSdk)
                        mutableSessionInfo.value = sessionInfo
                        invokeWhenReady {
                            if (it) {
                                activityReady.set(true)
                                logger.i { "[AdjustStateTracker] subscribeForActivityUpdates result: ${refreshSessionInfo()}" }
                            }
                        }
                    }.onFailure {
                        logger.e { "[AdjustStateTracker] Failed to get Adjust Activity State, retry.." }
                    }
                } while (state == null || !activityReady.get())
            }
        }
    }

    /**
     * Returns early once cached; otherwise reads the Adjust instance's private activityHandler
     * field. A null or other-typed value leaves the handler null, so a later call tries again.
     */
    private fun loadActivityHandler() {
        if (activityHandler != null) {
            return
        }
        with(adjustInstance) {
            activityHandler = javaClass
                .getDeclaredField("activityHandler")
                .apply {
                    isAccessible = true
                }[this] as? ActivityHandler
        }
    }
}
