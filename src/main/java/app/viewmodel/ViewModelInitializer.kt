package app.viewmodel

import androidx.lifecycle.B_2
import androidx.lifecycle.ViewModel

/**
 * Pairs a class with its initializer, matched by exact class equality.
 */
class ViewModelInitializer<T : ViewModel>(
    val viewModelClass: Class<T>,
    val initializer: B_2.d
)
