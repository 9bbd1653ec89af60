package com.lorrafen.consent2.ui.consent

import consent.ConsentState as RequestState
import kotlinx.coroutines.rx2.await

/**
 * Waits for the next consent navigation state, then either shows the consent UI or finishes the consent flow.
 */
internal suspend fun ConsentViewModel.subscribeToConsentNavigation() {
    // Only the first emitted state is taken; firstOrError fails if the subject completes without
    // emitting, and await rethrows that failure.
    val requestState = consentManager.stateSubject.firstOrError().await()

    // Read after the await, so the decision uses the UI state at the moment the request state
    // arrived.
    val uiState = stateLiveData.value

    when (requestState) {
        RequestState.FINISH -> {
            when (uiState) {
                is ConsentState.CheckingUpdate -> {
                    // the flow finished while the update check was shown: nothing to show
                    currentState = ConsentState.Idle
                }
                else -> {
                    // finish consent if it's a normal consent flow without an update check
                    finishConsent()
                }
            }
        }

        else -> {
            when (uiState) {
                is ConsentState.CheckingUpdate -> {
                    // show consent after the update check
                    currentState = ConsentState.ShowConsent(requestState)
                }
                else -> {
                    // finish consent
                    finishConsent()
                }
            }
        }
    }
}
