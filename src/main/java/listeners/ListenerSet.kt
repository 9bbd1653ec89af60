package listeners

/**
 * Passes every event on to each of [listeners].
 */
class ListenerSet(private val listeners: Set<Listener>) : Listener {
    override fun onEvent(name: String, params: Map<String, String>) {
        listeners.forEach { it.onEvent(name, params) }
    }
}
