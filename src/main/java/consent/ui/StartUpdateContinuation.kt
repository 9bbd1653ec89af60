/*
 * Calls the view model's app-update check; the function is private to this file.
 */
package consent.ui

import com.lorrafen.consent2.ui.consent.ConsentViewModel

private suspend fun StartUpdateContinuation(viewModel: ConsentViewModel) {
    viewModel.checkForAppUpdate()
}
