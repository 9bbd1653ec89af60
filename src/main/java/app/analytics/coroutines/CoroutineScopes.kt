/*
 * Provides the main, background and IO coroutine scopes. Each is built from its own call to
 * TypeSystemUtils.createDefaultContext(), plus an AppDispatchers dispatcher and one shared
 * exception handler. The alias properties are getters that return these same scope objects, so no
 * alias creates a scope. Failures that reach the handler from any of the three scopes are logged
 * at SEVERE through CoroutinesLog when that log is enabled.
 */
package app.analytics.coroutines

import app.typesystem.TypeSystemUtils
import dispatchers.AppDispatchers
import java.util.logging.Level
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import logging.CoroutinesLog

object CoroutineScopes {
    // One handler instance is shared by both scopes
    private val exceptionHandler = UnhandledExceptionHandler()
    /**
     * The handler is added last because plus replaces any element with the same key, so it
     * overrides an exception handler the default context may carry.
     */
    val mainScope = CoroutineScope((TypeSystemUtils.createDefaultContext() + AppDispatchers.main).plus(exceptionHandler))
    val backgroundScope = CoroutineScope((TypeSystemUtils.createDefaultContext() + AppDispatchers.background).plus(exceptionHandler))

    /**
     * Same context as backgroundScope except for the IO dispatcher.
     */
    val ioScope = CoroutineScope((TypeSystemUtils.createDefaultContext() + AppDispatchers.io).plus(exceptionHandler))

    // Other names that callers use for these scopes
    val scope get() = backgroundScope
    val configScope get() = backgroundScope
    val commonScope get() = backgroundScope
    val fallbackDispatcher get() = backgroundScope
    val idScope get() = backgroundScope
    val adInfoScope get() = backgroundScope
    val main get() = mainScope
    val background get() = backgroundScope
    val application get() = backgroundScope
    val cleanUpScope get() = backgroundScope
    val immediateScope get() = backgroundScope

    /**
     * Registers under the CoroutineExceptionHandler key, so the coroutine context treats it as the
     * scope's handler.
     */
    private class UnhandledExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val logger = CoroutinesLog.log
            val level = Level.SEVERE
            if (logger.isEnabled) {
                logger.javaLogger.log(level, "Unhandled Exception Received: ${exception.message}", exception)
            }
        }
    }
}
