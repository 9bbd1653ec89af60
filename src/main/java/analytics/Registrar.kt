package analytics

/**
 * Turns an initialiser function into a lazily computed value (used with `by`).
 */
object Registrar {
    fun <T> createInitialized(init: () -> T): Lazy<T> = lazy(init)
}
