package config

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import log.ConfigLog

object CoroutineUtils {
    /** A one-shot signal, completed once the startup step it guards is done. */
    fun createSignal(): CompletableDeferred<Unit> = CompletableDeferred()

    /** Runs [block]; an error other than cancellation is logged and swallowed. */
    suspend fun launchIgnoreErrors(block: suspend () -> Unit) {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            ConfigLog.severe(e) { "Ignored error: ${e.message}" }
        }
    }
}
