package identification

import kotlinx.coroutines.CancellationException

/**
 * Which failures withRetry tries again: every one but cancellation.
 */
class RetryPolicy {
    fun shouldRetry(t: Throwable): Boolean = t !is CancellationException
}
