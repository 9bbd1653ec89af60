package config

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Runs one request at a time: a caller joins the request already running, unless it forces a new
 * one.
 */
class RequestManager<T>(private val tag: String) {
    private val mutex = Mutex()
    private var current: Deferred<T>? = null

    suspend fun requestConfig(force: Boolean, block: suspend () -> T): T = coroutineScope {
        val request = mutex.withLock {
            current?.takeIf { !force && it.isActive } ?: async { block() }.also { current = it }
        }
        request.await()
    }

    suspend fun cancelRequest() {
        mutex.withLock {
            current?.cancel(CancellationException("$tag request cancelled"))
            current = null
        }
    }
}
