/*
 * Loads, caches and republishes remote configuration for the app. Construction launches an init
 * coroutine that ensures defaults, opens the readiness signal, refreshes the ad id, waits for a
 * started session, then fires the first config request and wires the session-state and
 * connectivity observers. Consumers receive mapped config through requestConfig flows, which wait
 * for the readiness signal and remap on every successful update. The suspend requestConfig(force,
 * withRetry) gates each request on session, identification, cancellation, a once-per-session rule
 * and a 10-second throttle, and emits an update event on success.
 */
package config

import android.content.Context
import android.os.SystemClock
import app.adconfig.ConfigRequestManager
import app.adconfig.SendConfigRequestCoroutine
import app.analytics.coroutines.CoroutineScopes as AppScopes
import app.config3.ConfigManager
import app.configlog.ConfigRequestLogger
import app.session.Constants
import app.web.ConnectionManager
import analytics2.Analytics
import analytics2.AnalyticsFullApi
import common.SingletonHolder
import consent.ConsentTracker
import core.Core
import dispatchers.AppDispatchers
import identification.Identification
import log.ConfigLog
import androidx.core.content.edit
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.logging.Level
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class Config(context: Context) : ConfigSource, ConfigRepository {

    /**
     * Each dependency is resolved on first read of value, so constructing Config does not look up
     * these singletons.
     */
    internal val session = lazy { Core.getInstance().sessionTracker }
    internal val identification = lazy { Identification.getInstance() }
    internal val connectionManager = lazy { ConnectionManager.getInstance(context) }
    internal val preferences = lazy { ConfigManager(context) }
    internal val settings = lazy { ConfigDefault(context) }
    internal val configSource = lazy { PreferenceConfigSource(this) }
    internal val appLifecycle = lazy { ApplicationLifecycle(this) }
    internal val sessionTimer = lazy { SessionTimeoutSteadySource(this) }
    internal val attribution = lazy { AttributionProvider.instance }
    /**
     * Reading this value also forces connectionManager, session, preferences and identification,
     * since they are passed into the constructor.
     */
    internal val configRequestManager = lazy {
        ConfigRequestManager(
            context, connectionManager.value, session.value, Core.getInstance().sessionNsTracker, preferences.value,
            ConfigRequestLogger(Analytics.get()), identification.value, null, Analytics.get() as AnalyticsFullApi
        )
    }

    /**
     * observe() joins this job before acting on an A/B apply, so no forced update starts before
     * initialization has finished.
     */
    private val initJob: Job

    /**
     * Completed once default config is ensured; every requestConfig flow awaits it before its
     * first mapping.
     */
    private val defaultConfigReady = CoroutineUtils.createSignal()
    /**
     * Cleared after a successful request in requestConfig.
     */
    internal val requestInProgress = AtomicBoolean(false)
    /**
     * Set after a successful request; non-forced requests are then rejected for the rest of this
     * instance.
     */
    internal var configUpdated = false
    private var consentTracker: ConsentTracker? = null

    /**
     * Without replay, a collector only sees emissions made after it subscribes; requestConfig
     * covers the initial value through updateIfFirst.
     */
    private val updateEvents = MutableSharedFlow<Unit>()
    private val updates = updateEvents

    /**
     * The two request managers are cancelled together by cancelRequests.
     */
    internal val configRequests = RequestManager<Boolean>("Config:")
    private val crossPromoRequests = RequestManager<Unit>("Crosspromo:")

    /**
     * requestConfig refuses to run until this is true.
     */
    var identified = false

    init {
        ActivityRegistry.listeners.add(ConfigListener())
        initJob = AppScopes.configScope.launch {
            val logger = ConfigLog.log
            if (logger.isEnabled) logger.delegate.log(Level.CONFIG, "Config initialization started")

            // Errors from ensuring defaults are ignored, so the readiness signal below still
            // completes when that job fails.
            withContext(AppDispatchers.background) {
                CoroutineUtils.launchIgnoreErrors { EnsureDefaultConfigJob(this@Config)() }
            }

            defaultConfigReady.complete(Unit)

            // A failed ad id refresh is swallowed, and identified is still set.
            runCatching {
                identification.value.refreshAdId()
            }

            identified = true

            if (logger.isEnabled) logger.delegate.log(Level.CONFIG, "Config initialization: wait for session start")

            // 101 is the state of a started session
            session.value.stateFlow
                .filter { it.state == Constants.SESSION_STATE_STARTED }
                .first()

            // Runs in commonScope so the later timeout only limits how long init waits, not the
            // request itself; any failure, including rejections from the checks in requestConfig,
            // is caught and only its non-null message is logged.
            val firstConfigRequestJob = AppScopes.commonScope.launch {
                runCatching {
                    val requestLogger = ConfigLog.log
                    if (requestLogger.isEnabled) {
                        requestLogger.delegate.log(Level.CONFIG, "Config initialization: request config")
                    }
                    requestUpdate()
                }.onFailure { error ->
                    val message = error.message
                    if (message != null) {
                        val failureLogger = ConfigLog.log
                        if (failureLogger.isEnabled) failureLogger.delegate.log(Level.CONFIG, message)
                    }
                }
            }

            // flatMapLatest switches to the inner state flow of the newest emitted value, and each
            // state is handed to StartLifecycleMonitoringJob.
            val stateFlow = session.value.stateFlow.flatMapLatest { it.stateFlow }
            stateFlow
                .onEach { StartLifecycleMonitoringJob(this@Config)(it) }
                .launchIn(AppScopes.configScope)

            // drop(1) skips the first emitted value and filter keeps only connected ones, so the
            // handler runs for each later emission reporting a connection.
            connectionManager.value.networkState
                .map { it.isConnected }
                .drop(1)
                .filter { it }
                .onEach { ConnectionEstablishedHandler(this@Config)() }
                .launchIn(AppScopes.configScope)

            // If the timeout elapses first, the request job keeps running and initialization is
            // simply logged as finished.
            withTimeoutOrNull(ConfigConstants.timeout) {
                firstConfigRequestJob.join()
            }

            if (logger.isEnabled) logger.delegate.log(Level.CONFIG, "Config initialization finished")
        }

        // Keeps attribution in step with config: each mapped value carrying a configId is passed
        // on as the adjust id.
        requestConfig(ExceptionUtilsKt(), updateIfFirst = true)
            .filter { it.configId != null }
            .onEach { attribution.value.setAdjustId(AttributionSource.ADJUST, it.configId) }
            .launchIn(AppScopes.configScope)

    }

    /**
     * Fire-and-forget variant; the outcome of UpdateConfigIgnoreResultJob is not returned to the
     * caller.
     */
    internal fun requestUpdate(force: Boolean, forceRequest: Boolean, withRetry: Boolean) {
        AppScopes.commonScope.launch {
            UpdateConfigIgnoreResultJob(
                config = this@Config,
                force = force,
                forceRequest = forceRequest,
                withRetry = withRetry
            )()
        }
    }

    internal suspend fun cancelRequests() {
        configRequests.cancelRequest()
        crossPromoRequests.cancelRequest()
    }

    override fun setListener(provider: ConsentTracker) {
        consentTracker = provider
    }

    /**
     * The id is persisted under sandbox_id in the config preferences.
     */
    override fun setSandboxId(sandboxId: String) {
        val logger = ConfigLog.log
        if (logger.isEnabled) logger.delegate.log(Level.INFO, "SandboxId received: $sandboxId")
        getPreferences().prefs.edit {
            putString("sandbox_id", sandboxId)
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun <T> requestConfig(mapper: ConfigMapper<T>, updateIfFirst: Boolean): Flow<T> {
        // Each signal remaps the current config. mapLatest drops a mapping still running when a
        // newer signal arrives, and null results are filtered out.
        return callbackFlow {
            // Every collector suspends here until defaults are ready; updateIfFirst then yields
            // one mapping right away instead of waiting for the next update.
            defaultConfigReady.await()
            if (updateIfFirst) send(Unit)
            val updatesJob = updates
                .onEach { send(Unit) }
                .launchIn(this)
            awaitClose {
                updatesJob.cancel()
            }
        }.mapLatest {
            // Uses the newest value in the configState replay cache, or the current remoteConfig
            // value when that cache is empty.
            mapper.map(preferences.value.configState.replayCache.lastOrNull() ?: preferences.value.remoteConfig.value)
        }.filterNotNull()
    }

    /**
     * Runs UpdateConfigJob on the background dispatcher and returns its result.
     */
    override suspend fun requestUpdate(force: Boolean): Boolean {
        return withContext(AppDispatchers.background) {
            UpdateConfigJob(this@Config, force)()
        }
    }

    override fun observe(abApplyFlow: Flow<Unit>) {
        AppScopes.commonScope.launch {
            abApplyFlow.collect {

                // Each A/B apply event first waits for initialization, then asks for a forced
                // request without retry.
                initJob.join()

                val logger = ConfigLog.log
                if (logger.isEnabled) logger.delegate.log(Level.FINE, "A/B apply detected: update config")

                requestUpdate(
                    force = true,
                    forceRequest = true,
                    withRetry = false
                )
            }
        }
    }

    override fun configFlow(): Flow<Unit> {
        return updates
    }

    internal fun getPreferences(): ConfigManager {
        return preferences.value
    }

    /**
     * check() failures throw IllegalStateException to the caller, while a cancelled coroutine
     * returns false instead.
     */
    suspend fun requestConfig(force: Boolean, withRetry: Boolean): Boolean {
        val logger = ConfigLog.log
        if (logger.isEnabled) {
            logger.delegate.log(Level.FINE, "Request config update. force: $force, withRetry: $withRetry")
        }
        check(session.value.session.isActive) { "Session is not active. Ignore" }
        check(identified) { "Identification is not finished. Ignore" }
        if (coroutineContext[Job]?.isActive == false) {
            if (logger.isEnabled) logger.delegate.log(Level.CONFIG, "Config coroutine cancelled. Ignore")
            return false
        }
        if (!force) {
            check(!configUpdated) { "Config already was updated on this session. Ignore" }
            // With force false, a last request at elapsedRealtime 50000 and now 58000 gives 8000,
            // below 10000, so the check throws.
            check(
                SystemClock.elapsedRealtime() - configRequestManager.value.lastRequestTime >= 10000L
            ) { "Config request was send less than ${TimeUnit.MILLISECONDS.toSeconds(10000L)}s ago. Ignore" }
        }
        if (logger.isEnabled) logger.delegate.log(Level.INFO, "Requesting config")
        // getOrThrow rethrows any request failure, so configUpdated, the update event and the
        // requestInProgress reset happen only on success.
        return runCatching {
            val response = SendConfigRequestCoroutine(configRequestManager.value, consentTracker ?: ConsentTracker(), withRetry).run()
            configUpdated = true
            // With no buffer configured, emit suspends until every current collector of updates
            // has taken the event.
            updateEvents.emit(Unit)
            requestInProgress.set(false)
            response.isChanged
        }.getOrThrow()
    }

    class ConfigSingleton(creator: (Context) -> ConfigSource) :
        SingletonHolder<ConfigSource, Context>(creator)

    companion object {
        /**
         * Holds one instance created through the Config constructor; get and getInstance both cast
         * it back to Config.
         */
        val singleton = ConfigSingleton(::Config)

        fun get(): Config = singleton.get() as Config

        fun getInstance(): Config = singleton.get() as Config
    }
}
