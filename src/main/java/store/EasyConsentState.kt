package store

import consent2.BaseConsentState

/**
 * The easy (first-run) consent choice; [code] is the persisted value.
 */
enum class EasyConsentState(val code: Int) : BaseConsentState {
    UNKNOWN(0),
    ACCEPTED(1),
    REJECTED(2)
}
