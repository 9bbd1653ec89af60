/*
 * Wires an AnalyticsControllerImpl together from app-wide singletons and helpers bound to a
 * context, then forwards events, Adjust id updates and flushes to it unchanged. All setup happens
 * once in init, which also registers a DeepLinkHandler with DeepLinks. Instances come from the
 * FACTORY singleton holder, which takes a Context.
 */
package analytics2

import analytics.csv.EventInfoHelperImpl
import analytics3.AnalyticsControllerImpl
import app.analytics2.DeepLinkHandler
import app.deeplink.DeepLinks
import android.content.Context
import events.AnalyticsEvent
import com.lorrafen.fcm.Fcm as FcmManager
import core.Core as ComponentsProvider
import config.Config as ConfigManager
import app.web.ConnectionManager
import consent.ConsentManager
import common.SingletonHolder
import impression.ImpressionTracker
import identification.Identification as UserSession

/**
 * ML analytics controller, delegates events, Adjust id and flushing to [AnalyticsControllerImpl]
 */
internal class MlAnalytics(
    context: Context
) : EventConsumer, MlAnalyticsApi {

    /**
     * Assigned once in init and used by every override below.
     */
    private val delegate: AnalyticsControllerImpl

    init {
        val appAnalytics = Analytics.FACTORY.get()
        val config = ConfigManager.get()
        val consent = ConsentManager.holder.get()
        val userSession = UserSession.getInstance()
        val fcm = FcmManager.holder.get()
        val components = ComponentsProvider.getInstance()

        // The ConnectionManager instance is handed to the event info helper.
        val connectionManager = ConnectionManager.get(context)

        // A new tracker is created per instance and is passed only to the event info helper.
        val impressionTracker = ImpressionTracker(context)

        // Uses a fresh session tracker from components.createSessionTracker() rather than one
        // obtained elsewhere, and the same userSession object that the controller also receives.
        val eventInfoHelper = EventInfoHelperImpl(
            context = context,
            sessionTracker = components.createSessionTracker(),
            userSession = userSession,
            impressionTracker = impressionTracker,
            connectionManager = connectionManager
        )


        // The helper built above becomes the controller's serviceInfo, and userSession is passed
        // again as identification.
        delegate = AnalyticsControllerImpl(
            context = context,
            configs = config,
            consentManager = consent,
            identification = userSession,
            fcm = fcm,
            adjustStateTracker = components.createAdTransparencyChecks(),
            serviceInfo = eventInfoHelper
        )

        // the crash-check link of the analytics checks
        DeepLinks.register(DeepLinkHandler())
    }

    override fun consume(event: AnalyticsEvent) {
        delegate.consume(event)
    }

    override fun setAdjustId(adjustId: String) {
        AnalyticsService.ADJUST.let { delegate.setAdjustId(adjustId) }
    }

    override fun flush() {
        AnalyticsService.ADJUST.let { delegate.flush() }
    }

    internal class MlAnalyticsFactory(creator: (Context) -> MlAnalytics) :
        SingletonHolder<MlAnalytics, Context>(creator)

    companion object {
        /**
         * The creator receives a Context when the holder first builds the instance.
         */
        val FACTORY = MlAnalyticsFactory(::MlAnalytics)
    }

}
