package app.crash

import app.typesystem.TypeSystemUtils.createDefaultContext
import logging.CoroutinesLog as AppLogs
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal object ExceptionReporter {

    // Must be initialized before scope, which adds it to its context
    private val handler = CoroutineExceptionHandler { _, throwable ->
        AppLogs.e(throwable) { "Unhandled Exception Received: ${throwable.message}" }
    }

    /**
     * Coroutines launched in this scope run on Default, and their uncaught exceptions are logged
     * by handler.
     */
    val scope = CoroutineScope(createDefaultContext() + Dispatchers.Default + handler)
}
