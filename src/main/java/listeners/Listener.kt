package listeners

/**
 * Receives the consent screens' events.
 */
interface Listener {
    fun onEvent(name: String, params: Map<String, String>)
}
