package consent

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A map value that can also be observed.
 */
class ConsentValue {
    private val state = MutableStateFlow<Map<String, String>>(emptyMap())

    var value: Map<String, String>
        get() = state.value
        set(value) {
            state.value = value
        }

    val flow: StateFlow<Map<String, String>> = state
}
