package core

import android.app.Application
import app.analytics.coroutines.CoroutineScopes
import analytics.SessionAnalytics
import analytics2.Analytics
import android.content.Context
import app.adjust.AdjustStateTracker
import app.lifecycle.ActivityTrackerImpl
import app.session.SessionTracker
import app.session.SessionTrackerImpl
import apptime.AppTimeTrackerImpl
import common.SingletonHolder
import config.Config
import config.ConfigSource
import descriptor2.TimeoutMapper
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import valrivik.ConfigCollector
import valrivik.HeartbeatSessionTracker
import valrivik.NewSessionTracker
import valrivik.SessionPrefs
import valrivik.ValriVikTracker

/**
 * The tracker root: builds the lifecycle trackers once, at process start (consent.ConsentModule),
 * and hands them out.
 */
class Core private constructor(context: Context) {

    private val activityTracker = ActivityTrackerImpl().also {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(it)
    }

    private val sessionTrackerImpl = SessionTrackerImpl(context, activityTracker)

    val sessionTracker: SessionTracker = sessionTrackerImpl

    private val sessionPrefs = SessionPrefs(context)

    /** Keeps the heartbeat time and passes session events (101-104) to the session listeners. */
    internal val heartbeatTracker = HeartbeatSessionTracker(sessionTrackerImpl, sessionPrefs).also { it.start() }

    /** Listens once remote config gives a relay timeout (ConfigCollector). */
    private val valriVikTracker = ValriVikTracker(heartbeatTracker)

    private val configCollector = ConfigCollector(valriVikTracker)

    private val appTimeTracker = AppTimeTrackerImpl(sessionTrackerImpl, heartbeatTracker, sessionPrefs)

    /** The attribution SDK's session counters, which session_ns waits for. */
    private val adjustStateTracker = AdjustStateTracker(context)

    /** session_ns, numbered from heartbeat pauses and the attribution SDK's count; needs analytics. */
    val sessionNsTracker: NewSessionTracker by lazy {
        NewSessionTracker(sessionTrackerImpl, heartbeatTracker, adjustStateTracker, sessionPrefs, SessionAnalytics(Analytics.getInstance()))
    }

    /** The same tracker as [sessionTracker]. */
    val sessionProvider: SessionTracker
        get() = sessionTracker

    private val appStates = AppStates(activityTracker)

    /** This root, for call sites that read the tracker of the holder. */
    val tracker: Core
        get() = this

    internal fun activityTracker(): ActivityTrackerImpl = activityTracker

    fun sessionTracker(): SessionTracker = sessionTracker

    fun createSessionTracker(): SessionTracker = sessionTracker

    fun appStates(): AppStates = appStates

    /** The remote config (created at process start after this root). */
    fun remoteConfig(): ConfigSource = Config.get()

    /** Feeds ValriVik the relay timeout of each remote config update; called once the config exists. */
    fun startValriVik() {
        remoteConfig().requestConfig(TimeoutMapper(), false)
            .onEach { configCollector.collect(it) }
            .launchIn(CoroutineScopes.backgroundScope)
    }

    fun adjustStateTracker(): AdjustStateTracker = adjustStateTracker

    fun createAdTransparencyChecks(): AdjustStateTracker = adjustStateTracker

    companion object : SingletonHolder<Core, Context>(::Core)
}
