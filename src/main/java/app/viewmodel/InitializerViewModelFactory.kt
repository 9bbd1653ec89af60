/*
 * Builds view models by finding the initializer whose class equals the requested class and calling
 * it with the creation extras.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

class InitializerViewModelFactory(
    vararg val initializers: ViewModelInitializer<*>
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        var instance: ViewModel? = null

        // Every initializer is checked, so with duplicate classes the last match wins.
        initializers.forEach { initializer ->
            if (initializer.viewModelClass == modelClass) {
                instance = initializer.initializer.invoke(extras) as ViewModel
            }
        }

        return instance as T? ?: throw IllegalArgumentException(
            "No initializer set for given class " + modelClass.name
        )
    }
}
