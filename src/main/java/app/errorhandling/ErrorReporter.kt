package app.errorhandling

import app.typesystem.TypeSystemUtils.createDefaultContext
import logging.CoroutinesLog as LoggerHolder
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

object ErrorReporter {

    /**
     * Logs every exception that coroutines in these scopes leave uncaught, so such failures end up
     * in the severe log.
     */
    private val errorHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            LoggerHolder.severe(exception) { "Unhandled Exception Received: ${exception.message}" }
        }
    }

    val errorScope = CoroutineScope(createDefaultContext() + Dispatchers.Default + errorHandler)

    init {
        CoroutineScope(createDefaultContext() + Dispatchers.IO + errorHandler)
    }
}
