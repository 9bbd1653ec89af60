/*
 * Suspends for ten seconds before the load is treated as timed out.
 */
package privacysettings

import kotlinx.coroutines.delay

internal suspend fun TimeoutCoroutine() {
    delay(10_000L)
}
