/*
 * Logs throwables as severe and passes them to the crash reporter, and provides a
 * Default-dispatcher scope whose handler logs any uncaught coroutine exception instead of letting
 * it propagate.
 */
package app.errorhandling

import app.typesystem.TypeSystemUtils.createDefaultContext
import logging.CoroutinesLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import firebase.FirebaseHelper

object ErrorReporter {

    /**
     * Context element keyed as the CoroutineExceptionHandler, so adding it to a scope's context
     * makes it that scope's uncaught-exception handler.
     */
    private val errorHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            CoroutinesLog.severe(exception) { "Unhandled Exception Received: ${exception.message}" }
        }
    }

    /**
     * Logs [t] as severe and hands it to the crash reporter (once Firebase is up).
     */
    @JvmStatic
    fun report(t: Throwable) {
        CoroutinesLog.severe(t) { "Error reported: ${t.message}" }
        FirebaseHelper.logException(t)
    }

    /**
     * The scope combines the default context with the logging handler, so failed launches are
     * logged.
     */
    val errorScope = CoroutineScope(createDefaultContext() + Dispatchers.Default + errorHandler)

    init {
        CoroutineScope(createDefaultContext() + Dispatchers.IO + errorHandler)
    }
}
