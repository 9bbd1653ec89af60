/*
 * Connects an Android OutcomeReceiver to a suspended coroutine. The first of onResult or onError
 * resumes the continuation with a value or an exception. The AtomicBoolean base records that an
 * outcome arrived, so later callbacks are ignored.
 */
package sdk.compat

import android.os.OutcomeReceiver
import androidx.annotation.RequiresApi
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

@RequiresApi(31)
internal class ContinuationOutcomeReceiver<R, E : Throwable>(private val continuation: CancellableContinuation<R>) :
    AtomicBoolean(/* initialValue = */ false), OutcomeReceiver<R, E> {
    override fun onResult(result: R) {
        // compareAndSet lets exactly one caller change false to true, even when callbacks race
        // across threads.
        if (compareAndSet(false, true)) {
            continuation.resume(result)
        }
    }

    override fun onError(error: E) {
        if (compareAndSet(false, true)) {
            continuation.resumeWithException(error)
        }
    }

    override fun toString(): String = "ContinuationOutcomeReceiver(outcomeReceived = ${get()})"
}
