package consent

import analytics.AnalyticsEvent
import ccpa.CcpaConsentState

data class DefaultConsentStatus(
    override val isConsentFlowCompleted: Boolean,
    override val isCcpaApplies: Boolean,
    val ccpaConsentState: CcpaConsentState
) : ConsentStatus {

    /**
     * Ads show unless CCPA applies and was rejected; the event argument is not consulted.
     */
    override fun shouldShowAd(event: AnalyticsEvent): Boolean = !isCcpaApplies || !ccpaConsentState.isRejected

    override fun toString(): String =
        "ConsentAnalytics\nconsentFlowCompleted=$isConsentFlowCompleted, \nccpaApplies=$isCcpaApplies, \nccpaConsentState=$ccpaConsentState, "
}
