/*
 * Stamps each incoming event with the shared extras and the current session id, optionally logs it
 * to Crashlytics, and rebroadcasts it through a shared flow to every consumer registered so far.
 * consume() runs its work in a coroutine launched in the analytics scope, and each
 * registerConsumer() call starts its own collector in that same scope. The config from
 * manageUsing() and the extras bundle from putExtra()/removeExtra() are state that every later
 * event reads. Adjust id and flush calls are forwarded to the ML analytics object, if one has been
 * set.
 */
package analytics2

import logging.EventInfoLogs
import android.os.Bundle
import app.consent.lat.AnalyticsConfig
import app.session.SessionTrackerImpl
import com.google.firebase.crashlytics.FirebaseCrashlytics
import events.AnalyticsEvent
import app.analytics.coroutines.CoroutineScopes as AnalyticsCoroutines
import common.SingletonHolder
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * facade for app-level and ML-analytics.
 *
 * architecture:
 * - events are buffered in a [MutableSharedFlow] and delivered to every [EventConsumer]
 *  registered with [registerConsumer]
 */
internal class Analytics(
    di: AnalyticsDi,
) : AnalyticsFullApi {

    /**
     * Stays null until setMlAnalytics() is called; while it is null, setAdjustId() and flush()
     * skip the call.
     */
    private var mlAnalytics: MlAnalyticsApi? = null

    private val sessionTracker = di.sessionTracker

    /**
     * With replay 50, a consumer registered late still receives up to the last 50 events. For
     * example, after 60 emits it gets events 11 to 60. With DROP_OLDEST, emit never suspends and
     * slow collectors lose their oldest buffered events.
     */
    private val events = MutableSharedFlow<AnalyticsEvent>(
        replay = 50,
        extraBufferCapacity = 50,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Copied into the data of every event on each consume(), so a change affects only events that
     * are processed afterwards.
     */
    private val extras = Bundle()

    /**
     * Volatile so that coroutines handling events see the config most recently passed to
     * manageUsing().
     */
    @Volatile
    private var config: AnalyticsConfig? = null

    /**
     * For every event:
     * 1. add extras
     * 2. add session id
     * 3. log
     * 4. broadcast event to registered consumers
     */
    override fun consume(event: AnalyticsEvent) {
        // consume() returns at once, and the event reaches consumers only after this coroutine
        // runs.
        AnalyticsCoroutines.scope.launch {
            with(event.getData()) {
                // Extras go in first, so an extra with the key "session" is overwritten by the
                // session id.
                putAll(extras)
                putInt("session", sessionTracker.session.id)
            }

            EventInfoLogs.fine { "Register event $event" }
            // A null config or null logsConfig counts as disabled.
            if (config?.logsConfig?.isEnabled == true) {
                FirebaseCrashlytics.getInstance().log("[Analytics] ${event.name} ${event.getData()}")
            }
            events.emit(event)
        }
    }

    override fun registerConsumer(consumer: EventConsumer) {
        // Each call adds an independent collector, so registering the same consumer twice delivers
        // every event to it twice.
        events
            .onEach { event ->
                try {
                    consumer.consume(event)
                } catch (e: Exception) {
                    EventInfoLogs.e(e)
                }
            }
            .launchIn(AnalyticsCoroutines.scope)
    }


    override fun manageUsing(config: AnalyticsConfig) {
        this.config = config
    }

    override fun attachMlAnalytics(mlAnalytics: MlAnalyticsApi) {
    }

    override fun setMlAnalytics(extraParamsApi: MlAnalyticsApi) {
        this.mlAnalytics = extraParamsApi
    }

    override fun putExtra(key: String, value: String?) {
        extras.putString(key, value)
    }

    override fun removeExtra(key: String) {
        extras.remove(key)
    }

    override fun setAdjustId(adjustId: String) {
        AnalyticsService.ADJUST.let {
            mlAnalytics?.setAdjustId(adjustId)
        }
    }

    override fun flush() {
        AnalyticsService.ADJUST.let {
            mlAnalytics?.flush()
        }
    }

    data class AnalyticsDi(
        val sessionTracker: SessionTrackerImpl,
    )

    class AnalyticsFactory(creator: (AnalyticsDi) -> AnalyticsApi) :
        SingletonHolder<AnalyticsApi, AnalyticsDi>(creator)

    companion object {
        /**
         * get() and getInstance() both return the holder's single instance.
         */
        val FACTORY: AnalyticsFactory = AnalyticsFactory(::Analytics)

        @JvmStatic
        fun get(): AnalyticsApi = FACTORY.get()

        @JvmStatic
        fun getInstance(): AnalyticsApi = FACTORY.get()
    }

}
