package consent

import analytics2.AnalyticsService
import app.consent.settings.ConsentState as CcpaConsentState

data class DefaultConsentStatus(
    override val isConsentFlowCompleted: Boolean,
    override val isCcpaApplies: Boolean,
    val ccpaConsentState: CcpaConsentState
) : ConsentStatus {

    /**
     * Ads show unless CCPA applies and was rejected; the service argument is not consulted.
     */
    override fun shouldShowAd(service: AnalyticsService): Boolean = !isCcpaApplies || !ccpaConsentState.isRejected

    override fun toString(): String =
        "ConsentAnalytics\nconsentFlowCompleted=$isConsentFlowCompleted, \nccpaApplies=$isCcpaApplies, \nccpaConsentState=$ccpaConsentState, "
}
