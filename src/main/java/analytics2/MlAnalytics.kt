package analytics2

import analytics.csv.EventInfoHelperImpl
import analytics3.AnalyticsControllerImpl
import android.content.Context
import com.lorrafen.analytics.event.AnalyticsEvent
import com.lorrafen.fcm.FcmManager
import components.ComponentsProvider
import config.ConfigManager
import app.web.ConnectionManager
import consent.ConsentManager
import di.SingletonHolder
import helper.ControllerHelper
import impression.ImpressionTracker
import user.UserSession
import variant.VariantHolder

/**
 * ML analytics controller, delegates events, Adjust id and flushing to [AnalyticsControllerImpl]
 */
internal class MlAnalytics(
    context: Context
) : EventConsumer, MlAnalyticsApi {

    private val delegate: AnalyticsControllerImpl

    /**
     * All dependencies are resolved once, during construction, through holder get() calls before
     * the delegate is built.
     */
    init {
        val appAnalytics = Analytics.FACTORY.get()
        val sbConfig = ConfigManager.holder.get()
        val consent = ConsentManager.holder.get()
        val userSession = UserSession.factory.get()
        val fcm = FcmManager.holder.get()
        val components = ComponentsProvider.holder.get()

        // One ConnectionManager instance is shared by the event info helper and the controller
        // helper.
        val connectionManager = ConnectionManager.FACTORY.get(context)

        val impressionTracker = ImpressionTracker(context)

        val eventInfoHelper = EventInfoHelperImpl(
            context = context,
            sessionTracker = components.createSessionTracker(),
            userSession = userSession,
            impressionTracker = impressionTracker,
            connectionManager = connectionManager
        )

        val analyticsHelper = ControllerHelper(
            context = context,
            connectionManager = connectionManager,
            consentManager = consent,
            sessionTracker = components.createSessionTracker(),
            userSession = userSession,
            analytics = appAnalytics
        )
        // The app-level Analytics instance is handed to both ControllerHelper and VariantHolder.
        val variantHolder = VariantHolder(context, appAnalytics)

        delegate = AnalyticsControllerImpl(
            context = context,
            sbConfig = sbConfig,
            consentManager = consent,
            userSession = userSession,
            fcm = fcm,
            allowedCheckService = components.createAdTransparencyChecks(),
            eventInfoHelper = eventInfoHelper,
            controllerHelper = analyticsHelper,
            variantHolder = variantHolder
        )

    }

    /**
     * Unlike Analytics.consume, this forwards synchronously on the caller's thread with no extras
     * or session id added.
     */
    override fun consume(event: AnalyticsEvent) {
        delegate.consume(event)
    }

    override fun setAdjustId(adjustId: String) {
        AnalyticsService.ADJUST.let { delegate.setAdjustId(adjustId) }
    }

    override fun flush() {
        AnalyticsService.ADJUST.let { delegate.flush() }
    }

    /**
     * The holder is keyed by a Context, which is passed straight into the constructor above.
     */
    internal class MlAnalyticsFactory(creator: (Context) -> MlAnalytics) :
        SingletonHolder<MlAnalytics, Context>(creator)

    companion object {
        val FACTORY = MlAnalyticsFactory(::MlAnalytics)
    }

}
