/*
 * Suspends the calling coroutine for 300 milliseconds, then returns.
 */
package consent.ui

import kotlinx.coroutines.delay

@Suppress("MagicNumber")
internal suspend fun EasyFlowFinishedContinuation() {
    delay(300L)
}
