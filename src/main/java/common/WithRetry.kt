package common

import identification.RetryPolicy
import kotlinx.coroutines.delay

/**
 * Runs [block]; while it fails and [policy] allows, waits the next of [delays] (seconds) and runs
 * it again. When the delays are used up it throws the last failure, unless [repeatLast] keeps
 * retrying after the last delay.
 */
suspend fun <T> withRetry(delays: LongArray, repeatLast: Boolean, policy: RetryPolicy, block: suspend () -> T): T {
    var attempt = 0
    while (true) {
        try {
            return block()
        } catch (e: Throwable) {
            if (!policy.shouldRetry(e) || (attempt >= delays.size && !repeatLast) || delays.isEmpty()) throw e
            delay(delays[minOf(attempt, delays.size - 1)] * 1000L)
            attempt++
        }
    }
}
