/*
 * Defines two app-wide coroutine scopes, one on the default dispatcher and one on the io
 * dispatcher. Both share a single exception handler that logs uncaught failures. The handler is
 * added to each context last, so it replaces any exception handler the default context may already
 * carry.
 */
package app.scope

import app.typesystem.TypeSystemUtils.createDefaultContext
import dispatchers.AppDispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import logging.CoroutinesLog
import java.util.logging.Level
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

private val unhandledExceptionHandler = UnhandledExceptionHandler()

val appScope = CoroutineScope((createDefaultContext() + AppDispatchers.default) + unhandledExceptionHandler)

val ioScope = CoroutineScope((createDefaultContext() + AppDispatchers.io) + unhandledExceptionHandler)

private class UnhandledExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    // Uncaught coroutine failures are logged at SEVERE level when logging is enabled.
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        val log = CoroutinesLog.log
        // The message string is built only when logging is on.
        if (log.isEnabled) {
            log.logger.log(Level.SEVERE, "Unhandled Exception Received: ${exception.message}", exception)
        }
    }
}
