package app.consent.settings

import consent2.BaseConsentState

/**
 * The CCPA choice; [code] is the persisted value.
 */
enum class ConsentState(val code: Int) : BaseConsentState {
    UNKNOWN(0),
    ACCEPTED(1),
    REJECTED(2);

    val isRejected: Boolean
        get() = this == REJECTED
}
