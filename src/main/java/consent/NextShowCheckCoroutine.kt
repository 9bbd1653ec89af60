/*
 * Suspending hook run for each accepted session event; it only logs.
 */
package consent

import log.ConsentLog

internal suspend fun nextShowCheckCoroutine() {
    ConsentLog.fine("[ConsentManager] check for next show started")

}
