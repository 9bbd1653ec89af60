/*
 * Runs a suspending block and blocks the calling thread until it finishes, ignoring thread
 * interrupts while waiting. The block starts undispatched in GlobalScope on the scope's
 * interceptor, so it is not cancelled along with the caller, and its result or exception is put
 * into a CompletableDeferred.
 */
package app.room.blocking

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.ContinuationInterceptor

internal class RunBlockingUninterruptibleCoroutine<R>(
    private val scope: CoroutineScope,
    private val block: suspend CoroutineScope.() -> R
) {
    fun run(): R {
        val latch = CompletableDeferred<R>()
        val context = scope.coroutineContext[ContinuationInterceptor]!!
        GlobalScope.launch(start = CoroutineStart.UNDISPATCHED, context = context) {
            try {
                latch.complete(block())
            } catch (e: Throwable) {
                latch.completeExceptionally(e)
            }
        }
        while (!latch.isCompleted) {
            @Suppress("BlockingMethodInNonBlockingContext")
            try {
                // An interrupt only restarts the wait; getCompleted then returns the result or
                // rethrows the block's exception.
                return runBlocking(context) { latch.await() }
            } catch (e: InterruptedException) {
                // Interrupted while waiting: wait again unless the result is already there.
            }
        }
        return latch.getCompleted()
    }
}
