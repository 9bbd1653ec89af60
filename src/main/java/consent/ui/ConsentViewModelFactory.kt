/*
 * Supplies the consent view model, wiring its navigator, screen type, manager and resources from
 * the consent manager.
 */
package consent.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lorrafen.consent2.ui.consent.ConsentViewModel
import consent.ConsentManager

internal class ConsentViewModelFactory(
    private val consent: ConsentManager,
    private val screenType: ConsentScreenType
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            // This is true for ConsentViewModel or any of its supertypes, so the unchecked cast to
            // T holds. Every other class throws IllegalArgumentException.
            modelClass.isAssignableFrom(ConsentViewModel::class.java) ->
                ConsentViewModel(
                    navigator = consent.consentFlow,
                    consentFlow = screenType,
                    consentManager = consent.impl.manager,
                    resourceProvider = consent.impl.resourceProvider
                ) as T
            else ->
                throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
