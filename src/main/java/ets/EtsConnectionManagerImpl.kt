/*
 * Gates the sending of ETS events on network state, on a web client that config switches on or
 * off, and on a server availability flag with exponential backoff. The init collector creates or
 * drops the EtsWebClient when the enabled setting changes, and resets the backoff each time.
 * sendRequest checks the network, then availability, then the client, in that order. On a failed
 * send it marks the server unavailable and launches one background timer. That timer restores
 * availability after the configured timeout times a doubling multiplier. A successful send resets
 * the multiplier to 1.
 */
package ets

import analytics4.EtsTrackerModule
import logging.AppLogger
import app.web.ConnectionManager
import app.web.SwitchingFlow
import app.analytics.AnalyticsConfigSource
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.analytics.coroutines.CoroutineScopes as AppScopes
import network.SessionInfo
import status.SendResult
import web.EtsWebClient
import java.util.concurrent.atomic.AtomicInteger
import java.util.logging.Level
import kotlin.time.Duration.Companion.seconds

internal class EtsConnectionManagerImpl(
    private val appId: String,
    private val connectionManager: ConnectionManager,
    private val config: AnalyticsConfigSource,
    private val logger: AppLogger
) : EtsConnection {

    private var timerJob : kotlinx.coroutines.Job? = null

    /**
     * Starts true so requests are tried until one fails. It is set false by a failed send and back
     * to true when the timer expires or config resets.
     */
    private val availability: MutableStateFlow<Boolean> = MutableStateFlow(true)
    var webClient: EtsWebClient? = null
        private set

    /**
     * Backoff multiplier for the next timer. It doubles each time a timer starts and resets to 1
     * on success or on a config change.
     */
    private val startCounter = AtomicInteger(1)

    override fun getAvailability(): MutableStateFlow<Boolean> {
        return availability
    }

    override fun isAvailable(): Boolean {
        return availability.value
    }

    override fun getConnectionEvents(): Flow<Boolean> {
        return SwitchingFlow<Boolean, SessionInfo>(connectionManager.networkState, 0)
    }

    init {
        // The filter passes only items that need a transition: enabled while no client exists, or
        // disabled while one exists. So a repeated enabled state neither rebuilds the client nor
        // resets the timer.
        config.distinctUntilChanged()
            .filter { (webClient == null) == it.isEnabled }
            .onEach {
                if (it.isEnabled) {
                    EtsTrackerModule.log(Level.INFO) { "EtsWebClient created" }
                    webClient = EtsWebClient(appId = appId, connectionManager = connectionManager)
                } else {
                    webClient = null
                }
                resetServerAvailabilityTimer()
            }
            .launchIn(AppScopes.background)
    }

    private suspend fun resetServerAvailabilityTimer() {
        logger.log(Level.CONFIG) { "Reset server availability timer" }
        // Cancelling the pending timer and emitting true at once makes a new or removed client
        // start out available, instead of waiting out an old backoff.
        timerJob?.cancel()
        availability.emit(true)
        startCounter.set(1)
    }

    private suspend fun startServerAvailabilityTimer() {
        // getAndUpdate returns the value before doubling. With a 30 second timeout, successive
        // timers wait 30, 60, then 120 seconds.
        val multiplier: Int = startCounter.getAndUpdate { it * 2 }
        val seconds = config.repository.loadSettings().serverTimeoutSeconds() * multiplier
        logger.log(Level.INFO) { "Start server availability timeout seconds: $seconds" }
        delay(seconds.seconds)
        logger.log(Level.INFO) { "Server availability timer expired: available" }
        availability.emit(true)
    }

    override suspend fun sendRequest(etsEvent: EtsEvent): SendResult {
        return if (!connectionManager.isNetworkAvailable) {
            SendResult.ERROR_CONNECTION_NOT_AVAILABLE
        } else if (!isAvailable()) {
            SendResult.ERROR_SERVER_NOT_AVAILABLE
        } else {

            // The local copy pins one client for this call, so the identity check below can tell
            // whether config replaced it during the send.
            val webClient= webClient
            if (webClient == null) {
                SendResult.DISABLED
            } else {
                val result = webClient.sendRequest(etsEvent)
                if (result == SendResult.OK) {
                    startCounter.set(1)
                    return SendResult.OK
                } else if (webClient !== this.webClient) {
                    return SendResult.ERROR_SERVER_NOT_AVAILABLE
                } else {
                    availability.emit(false)
                    // Only one timer runs at a time. Further failures while it is active neither
                    // restart it nor double the multiplier again.
                    val job = timerJob
                    if (job == null || !job.isActive) {
                        // concurrent call can happen here but we ignore it
                        // start timer of server availability
                        timerJob = AppScopes.background.launch {
                            startServerAvailabilityTimer()
                        }
                    }
                }
                SendResult.ERROR_SERVER_NOT_AVAILABLE
            }
        }
    }
}
