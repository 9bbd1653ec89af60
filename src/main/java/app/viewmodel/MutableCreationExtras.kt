package app.viewmodel

/**
 * Starts with every entry of initialExtras, which defaults to Empty.
 */
class MutableCreationExtras(initialExtras: CreationExtras = CreationExtras.Empty) : CreationExtras() {
    init {
        map.putAll(initialExtras.map)
    }
}
