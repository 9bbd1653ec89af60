/*
 * Adapts a LifecycleCallback into a LiveData Observer whose equality and hash follow the wrapped
 * function, so two wrappers around the same callback compare equal.
 */
package app.util

import androidx.lifecycle.Observer
import app.consent.lat.LifecycleCallback
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunction(private val function: LifecycleCallback) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        // Any Observer that is also a FunctionAdapter with an equal delegate matches, not just
        // ObserverFunction.
        return other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
