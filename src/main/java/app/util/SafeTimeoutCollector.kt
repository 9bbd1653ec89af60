/*
 * Forwards every item of a source flow to a collector. The first item completes the shared timeout
 * signal, so SafeTimeoutContinuation stops waiting.
 */
package app.util

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SafeTimeoutCollector<T>(
    private val source: Flow<T>,
    private val timeoutSignal: CompletableDeferred<Unit>,
    private val collector: FlowCollector<T>
) {
    suspend fun run() {
        source.collect {
            // complete returns false after the first call, so later items leave the signal
            // unchanged.
            timeoutSignal.complete(Unit)

            collector.emit(it)
        }
    }
}
