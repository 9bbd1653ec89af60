/*
 * Immutable CCPA consent record holding the flag, consent state and optional string, with the CCPA
 * flag reported as the CcpaStatus adsApplies value.
 */
package consent

import app.consent.settings.ConsentState as CcpaConsentState

data class CcpaConsent(
    val ccpaEnabled: Boolean,
    val ccpaConsentState: CcpaConsentState,
    val ccpaString: String?
) : CcpaStatus {

    override val adsApplies: Boolean = ccpaEnabled

    override fun toString(): String =
        "ConsentAdsapplies=$adsApplies (ccpa=$ccpaEnabled), \nccpaConsentState=$ccpaConsentState, ccpaString=$ccpaString"
}

interface CcpaStatus {
    val adsApplies: Boolean
}
