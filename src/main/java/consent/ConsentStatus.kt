package consent

import analytics.AnalyticsEvent

interface ConsentStatus {

    val isConsentFlowCompleted: Boolean

    val isCcpaApplies: Boolean

    /**
     * Decides, for each analytics event, whether an ad may be shown.
     */
    fun shouldShowAd(event: AnalyticsEvent): Boolean

}
