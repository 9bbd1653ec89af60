/*
 * True only when isEnabled, isAvailable and isOk all hold; the other arguments are ignored.
 */
package batchsend

internal class TripleAndCombiner {
    suspend operator fun invoke(adjustId: String, sessionState: Int, isEnabled: Boolean, isAvailable: Boolean, isOk: Boolean): Boolean {
        return isEnabled && isAvailable && isOk
    }
}
