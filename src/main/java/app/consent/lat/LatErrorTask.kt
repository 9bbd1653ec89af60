/*
 * Coroutine body that replaces LatProvider's published state with the stored preference value.
 */
package app.consent.lat

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * After a failed read, publishes the stored flag.
 */
class LatErrorTask(
    private val provider: LatProvider,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Marked as cached so observers can tell it apart from a fresh read.
        provider.state.value = LatState(provider.latEnabled.get(), fromCache = true)
    }
}
