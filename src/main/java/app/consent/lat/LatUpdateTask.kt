/*
 * Coroutine body that replaces LatProvider's published state with a value just read, overwriting
 * any cached one.
 */
package app.consent.lat

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Publishes a freshly read flag.
 */
class LatUpdateTask(
    private val provider: LatProvider,
    private val latEnabled: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // fromCache false marks this as a fresh read.
        provider.state.value = LatState(latEnabled, fromCache = false)
    }
}
