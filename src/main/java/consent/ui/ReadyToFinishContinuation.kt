/*
 * Turns the navigator's Rx listeners stream into a Flow and calls finishConsent for each item
 * emitted.
 */
package consent.ui

import kotlinx.coroutines.rx2.asFlow
import com.lorrafen.consent2.ui.consent.ConsentViewModel

internal suspend fun ReadyToFinishContinuation(viewModel: ConsentViewModel) {
    viewModel.navigator.listeners.asFlow()
        .collect {
            viewModel.finishConsent()
        }
}
