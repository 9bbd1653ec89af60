package app.config3

import kotlinx.coroutines.flow.FlowCollector
import app.util.AndroidUtils.decrypt

/** Decrypts each received config string; an empty string is passed on unchanged. */
class MapCollector<T>(
    private val downstream: FlowCollector<String>
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        // An empty string is never passed to decrypt, so it arrives downstream as an empty string.
        downstream.emit(if (value.isEmpty()) "" else decrypt(value))
    }
}
