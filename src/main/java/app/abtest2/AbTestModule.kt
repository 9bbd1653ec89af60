/*
 * A single shared logger for the A/B test code, together with the coroutine scopes that code uses.
 */
package app.abtest2

import app.analytics.coroutines.CoroutineScopes
import logging.AppLogger

class AbTestModule(tag: String, pkg: String) : AppLogger(tag, pkg) {
    companion object {
        val instance = AbTestModule("AbTestModule", "com.lorrafen.abtest")
        val logger get() = instance
        /**
         * Both scopes return the same CoroutineScopes.backgroundScope.
         */
        val scope get() = CoroutineScopes.backgroundScope
        val stateScope get() = CoroutineScopes.backgroundScope
    }
}
