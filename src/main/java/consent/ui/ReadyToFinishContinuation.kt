package consent.ui

import A7.h_2
import com.lorrafen.consent2.ui.consent.ConsentViewModel

/**
 * Calls finishConsent for every emitted value and suspends until the flow completes.
 */
private suspend fun ReadyToFinishContinuation(viewModel: ConsentViewModel) {
    h_2.b(viewModel.navigator.listeners)
        .collect {
            viewModel.finishConsent()
        }
}
