/*
 * Immutable data class holding the timeout, with equality based on its value.
 */
package valrivik

data class ValriVikConfigImpl(override val timeoutMs: Long) : ValriVikConfig {
}
