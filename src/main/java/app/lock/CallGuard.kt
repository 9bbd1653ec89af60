/*
 * Counts active blocks: tryBlock adds one unless the blocked flag is set, and each successful
 * tryBlock needs exactly one matching unblock.
 */
package app.lock

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import host.GuardHost.Callback

class CallGuard(callback: Callback) {
    @JvmField
    val blockCount = AtomicInteger(0)
    @JvmField
    val blocked = AtomicBoolean(false)
    fun tryBlock(): Boolean = synchronized(this) {
        if (blocked.get()) false
        else { blockCount.incrementAndGet(); true }
    }
    fun unblock() = synchronized(this) {
        blockCount.decrementAndGet()
        // An unmatched call throws IllegalStateException after the decrement, leaving the count at
        // -1.
        check(blockCount.get() >= 0) { "Unbalanced call to unblock() detected." }
    }
}
