/*
 * Exposes a timeout length in milliseconds as read-only configuration.
 */
package valrivik

interface ValriVikConfig{
    val timeoutMs: Long
}
