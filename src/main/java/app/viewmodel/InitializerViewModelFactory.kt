package app.viewmodel

import androidx.lifecycle.L_2
import androidx.lifecycle.ViewModel

class InitializerViewModelFactory(
    vararg val initializers: ViewModelInitializer<*>
) : L_2.b_2 {

    override fun b(modelClass: Class<*>, extras: MutableCreationExtras): ViewModel {
        var instance: ViewModel? = null

        // The loop does not stop at a match, so the last matching initializer wins.
        initializers.forEach { initializer ->
            if (initializer.viewModelClass == modelClass) {
                instance = initializer.initializer.invoke(extras) as ViewModel
            }
        }

        // Throws when no initializer matches modelClass exactly.
        return instance ?: throw IllegalArgumentException(
            "No initializer set for given class " + modelClass.name
        )
    }
}
