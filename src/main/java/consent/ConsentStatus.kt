/*
 * Consent snapshot contract: isGranted and isGiven default to the completed-flow flag;
 * implementors decide ad showing.
 */
package consent

import analytics2.AnalyticsService

interface ConsentStatus {

    val isConsentFlowCompleted: Boolean

    val isCcpaApplies: Boolean

    val isGranted: Boolean
        get() = isConsentFlowCompleted

    val isGiven: Boolean
        get() = isConsentFlowCompleted

    fun shouldShowAd(service: AnalyticsService): Boolean

}
