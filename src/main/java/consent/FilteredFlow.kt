package consent

import kotlinx.coroutines.flow.FlowCollector

/**
 * T is not used; values are always Int session states.
 */
internal class FilteredFlow<T>(
    private val upstream: FlowCollector<Int>,
    private val manager: ConsentManagerImpl
) : FlowCollector<Int> {

    // Passes on only the value 101, and only while consent is granted.
    override suspend fun emit(value: Int): Unit =
        when (value) {
            101 -> if (manager.hasConsent()) upstream.emit(value) else Unit
            else -> Unit
        }
}
