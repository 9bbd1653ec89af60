package app.lock

import java.util.LinkedHashMap
import java.util.concurrent.locks.ReentrantLock

import storage.FileStore

class NamedLock(filename: String, flush: Boolean) {
    companion object {
        @JvmField
        val locks: LinkedHashMap<String, ReentrantLock> = LinkedHashMap()
    }
    // One lock per file name, shared by all instances in the process
    @JvmField
    val lock = synchronized(Companion) {
        // Each filename gets exactly one lock. The Companion monitor guards the map, since
        // LinkedHashMap is not thread-safe.
        locks.getOrPut(filename) { ReentrantLock() }
    }
    /**
     * Null unless flush is true.
     */
    @JvmField
    val store = if (flush) FileStore(filename) else null
}
