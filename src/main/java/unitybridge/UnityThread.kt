/*
 * Wraps PluginExecutors.single as a coroutine dispatcher; context is that same dispatcher typed as
 * a CoroutineContext.
 */
package unitybridge

import consent.executor.PluginExecutors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

object UnityThread {
    val dispatcher: CoroutineDispatcher = PluginExecutors.single.asCoroutineDispatcher()
    val context: CoroutineContext = dispatcher
}
