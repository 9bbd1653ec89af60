/*
 * Connects the app's analytics adapter contract to the Adjust SDK. `initialize` reads the app
 * token from manifest metadata, configures and starts the SDK, forwards push tokens and completes
 * `initResult`. Events are mapped to `AdjustEvent`s, and ad revenue is tracked only for real-time
 * revenue when the config allows it. Consent updates are pushed as third-party sharing settings,
 * skipping repeats. Init, attribution and opt-out signals go through one replaying shared flow
 * that `AttributionDataProvider` observes.
 */
package adjust

import analytics2.AnalyticsService as AdapterId
import analytics2.AnalyticsAdapter
import android.content.Context
import app.adjust.AdjustStateTracker
import app.util.getMetaDataString
import app.util.isDebuggable
import attribution.AttributionDataProvider
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.AdjustThirdPartySharing
import com.lorrafen.fcm.Fcm
import consent.ConsentStatus
import app.analytics.coroutines.CoroutineScopes.backgroundScope as AppScope
import logging.EventInfoLogs
import events.AnalyticsEvent as Event
import events.EventInfo
import events.EventWithInfo
import events.RevenueEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class AdjustAdapter(
    private val context: Context,
    private val fcmManager: Fcm,
    private val adjustStateTracker: AdjustStateTracker,
) : AnalyticsAdapter(AdapterId.ADJUST, true) {

    /**
     * The replay cache holds the last eight signals, so a collector that subscribes late still
     * sees earlier init and attribution signals; all emits here use non-suspending `tryEmit`.
     */
    private val eventSink = MutableSharedFlow<AdjustSignal>(replay = 8)
    /**
     * Revenue sending stays on until `updateConfig` replaces this value.
     */
    private var config: AdjustAdapterConfig = AdjustAdapterConfig(true)

    /**
     * Holds the consent last sent to the SDK; while it is null, the first update after init always
     * goes through.
     */
    private var lastConsent: AdjustConsent? = null

    val stateFlow: SharedFlow<AdjustSignal> = eventSink.asSharedFlow()

    /** Replaces the adapter options on an analytics config update (ConfigUpdateCollector). */
    fun updateConfig(config: AdjustAdapterConfig) {
        this.config = config
    }

    init {
        // The attribution signals feed the "by" params of the config request.
        AttributionDataProvider.getInstance(context).observe(stateFlow)
    }

    // Initialized by the controller once consent allows it.
    override fun isDeferred(): Boolean = true

    override fun release() = Unit

    override fun onDisable() {
        super.onDisable()
        Adjust.disable()
        EventInfoLogs.fine { "$tag disable" }
    }

    override fun onEnable() {
        super.onEnable()
        Adjust.enable()
        EventInfoLogs.fine { "$tag enable" }
    }

    /**
     * If `initAdjust` throws, for example on a missing token, the remaining steps are skipped and
     * `initResult` fails with that error; on success the SDK is enabled before `initResult`
     * completes.
     */
    override fun initialize() {
        runCatching {
            initAdjust(context)
            // Every new push token is handed to the SDK from the background scope; nothing here
            // cancels this collection.
            fcmManager.tokenFlow
                .onEach { Adjust.setPushToken(it, context) }
                .launchIn(AppScope)
            onEnable()
            initResult.complete(Result.success(Unit))
            adjustStateTracker.onConsentChanged(true)
            EventInfoLogs.fine { "Initialize $tag" }
        }.onFailure {
            initResult.completeExceptionally(it)
            EventInfoLogs.severe { "Initialize $tag exception: $it" }
        }
    }

    override fun validateEvent(event: EventWithInfo): Boolean {
        var isValid = true

        // An event is rejected only when it has no Adjust token and its name is also not a valid
        // Adjust event token.
        if (!event.info.hasAdjustToken() && !AdjustEvent(event.event.getName()).isValid) {
            EventInfoLogs.severe { "$tag Invalid event has no info: $event" }
            isValid = false
        }

        return isValid
    }

    override fun sendEvent(event: Event, eventInfo: EventInfo) {
        EventInfoLogs.fine { "$tag: sendEvent $event" }
        // An explicit Adjust token wins; otherwise the event name is used as the token and a
        // warning is logged.
        val token = when {
            eventInfo.hasAdjustToken() -> {
                eventInfo.adjustToken()
            }

            else -> {
                EventInfoLogs.warning { "$tag Event ${event.getName()} has no adjust token, trying to send with event name: $event" }
                event.getName()
            }
        }
        val adjustEvent = AdjustEvent(token)
        if (event.hasData()) {
            for (key in event.getData().keySet()) {
                // Each value is sent as its `toString()`, and a missing value is passed as null.
                adjustEvent.addCallbackParameter(key, event.getData()[key]?.toString())
            }
        }
        Adjust.trackEvent(adjustEvent)
    }

    override fun sendRevenueEvent(event: RevenueEvent, eventInfo: EventInfo) {
        EventInfoLogs.fine { "$tag: sendRevenueEvent $event" }
        // Both conditions must hold: revenue sending is enabled and the event is
        // `REAL_TIME_REVENUE`; any other type is dropped.
        if (!config.sendAdjustRevenue || event.getType() != RevenueEvent.Type.REAL_TIME_REVENUE) {
            return
        }
        val adRevenue = AdjustAdRevenue(event.adRevenueSource())
        adRevenue.setRevenue(event.getRevenue(), event.currency())
        adRevenue.setAdRevenueNetwork(event.network())
        adRevenue.setAdRevenueUnit(event.getAdUnitId())
        adRevenue.setAdRevenuePlacement(event.getPlacement())
        Adjust.trackAdRevenue(adRevenue)
    }

    override fun onConsentChanged(consent: ConsentStatus) {
        when {
            // This branch runs only after initialization; before that, the SDK cannot take sharing
            // settings.
            state.get() != AnalyticsAdapter.State.NOT_INITIALIZED -> {
                val consentValue = if (consent.shouldShowAd(AdapterId.ADJUST)) "1" else "0"
                val adjustConsent = AdjustConsent(consentValue = consentValue)
                // Do not spam adjust sdk if nothing changed
                if (adjustConsent == lastConsent) return
                adjustStateTracker.onConsentChanged(consent.shouldShowAd(adapterId))
                // Sharing is set to false only when CCPA applies and ads are not allowed; in every
                // other case null is passed, so no on/off decision is sent.
                val thirdPartyFlag = if (consent.isCcpaApplies && !consent.shouldShowAd(adapterId)) {
                    false
                } else {
                    null
                }
                EventInfoLogs.config { "$tag updating consent. enableSharing=$thirdPartyFlag, consent=${adjustConsent}" }
                val partnerSharingSettings = AdjustThirdPartySharing(thirdPartyFlag)
                // EEA is always reported as "0"; both Google DMA consent options get the same
                // "1"/"0" value.
                partnerSharingSettings.addGranularOption("google_dma", "eea", "0")
                partnerSharingSettings.addGranularOption("google_dma", "ad_personalization", consentValue)
                partnerSharingSettings.addGranularOption("google_dma", "ad_user_data", consentValue)
                Adjust.trackThirdPartySharing(partnerSharingSettings)
                lastConsent = adjustConsent
            }

            // This case is reached only while the adapter is not initialized; it marks the tracker
            // as opted out and emits the opt-out signal.
            consent.isConsentFlowCompleted -> {
                adjustStateTracker.onConsentChanged(false)
                eventSink.tryEmit(AdjustOptOutEvent)
            }
        }
    }

    /**
     * Throws `AdjustConfigException` when the token is missing or empty; `initialize` catches it.
     * Debuggable builds use the sandbox environment.
     */
    private fun initAdjust(context: Context) {
        val appToken = context.getMetaDataString("com.lorrafen.AdjustAppToken")
        if (appToken.isNullOrEmpty()) {
            throw AdjustConfigException("Adjust App token not found. Please add this line to AndroidManifest: <meta-data android:name=\"com.lorrafen.AdjustAppToken\" android:value=\"adjust_token_here\" />")
        }
        val adjustConfig = AdjustConfig(
            context,
            appToken,
            if (context.isDebuggable) AdjustConfig.ENVIRONMENT_SANDBOX else AdjustConfig.ENVIRONMENT_PRODUCTION
        )
        adjustConfig.enableCostDataInAttribution()
        adjustConfig.setOnAttributionChangedListener(::onAttributionChanged)
        adjustConfig.enableSendingInBackground()

        // Signal that the SDK is about to be initialized
        eventSink.tryEmit(AdjustInitEvent)

        Adjust.initSdk(adjustConfig)
        // Fetches the current attribution and sends it through the same path as the change
        // listener; a null result is ignored.
        Adjust.getAttribution {
            onAttributionChanged(it ?: return@getAttribution)
        }
    }

    private fun onAttributionChanged(attribution: AdjustAttribution) {
        // Attribution without a network is dropped, and an empty campaign is turned into null.
        if (attribution.network == null) {
            EventInfoLogs.fine { "$tag Attribution is invalid. Skip: ${attribution.toMap()}" }
            return
        }
        EventInfoLogs.fine { "$tag Attribution updated: ${attribution.toMap()}" }
        eventSink.tryEmit(
            AdjustAttributionData(
                attribution.network,
                attribution.campaign?.takeIf { it.isNotEmpty() },
                attribution.costAmount
            )
        )
    }

    /**
     * This type extends `Throwable` directly, not `Exception`.
     */
    class AdjustConfigException(text: String) : Throwable(text)
}
