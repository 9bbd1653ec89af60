package app.viewmodel

import androidx.lifecycle.viewmodel.CreationExtras

/**
 * CreationExtras' constructor is internal to lifecycle, so this holds a real MutableCreationExtras.
 * Starts with every entry of initialExtras, which defaults to Empty.
 */
class MutableCreationExtras(initialExtras: CreationExtras = CreationExtras.Empty) {
    private val map = androidx.lifecycle.viewmodel.MutableCreationExtras(initialExtras)

    operator fun <T> get(key: CreationExtras.Key<T>): T? = map[key]
}
