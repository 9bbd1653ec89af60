package com.lorrafen.consent2.ui.consent

import consent.ConsentState as RequestState

/**
 * Represents different states of the consent user interface.
 */
internal sealed interface ConsentState {
    /**
     * State in which the consent UI shows nothing.
     */
    object Idle : ConsentState

    /**
     * State indicating that the consent UI is loading.
     */
    object Loading : ConsentState

    /**
     * State indicating that the consent UI should be shown with the provided request state.
     *
     * @property requestState The required [RequestState].
     */
    data class ShowConsent(val requestState: RequestState) : ConsentState

    /**
     * State indicating that the consent UI is checking for app updates.
     */
    object CheckingUpdate : ConsentState
}
