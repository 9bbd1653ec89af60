/*
 * Waits up to a timeout for the shared signal. It emits a fallback value downstream only if the
 * signal does not arrive in time.
 */
package app.util

import kotlin.time.Duration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.FlowCollector

internal class SafeTimeoutContinuation<T>(
    private val timeout: Duration,
    private val downstream: FlowCollector<T>,
    private val value: T,
    private val timeoutSignal: CompletableDeferred<Unit>
) {
    suspend fun run() {
        // await yields Unit once the signal completes, so a non-null result means the signal came
        // first, and null means the timeout elapsed.
        val success = withTimeoutOrNull(timeout) {
            timeoutSignal.await()
        } != null

        if (!success) {
            downstream.emit(value)
        }
    }
}
