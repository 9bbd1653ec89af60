/*
 * Wraps a ChangeHandler as a LiveData Observer and hands each value from onChanged to it.
 */
package consent.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer that forwards every change to [function].
 */
internal class ObserverAdapter(val function: ChangeHandler) : androidx.lifecycle.Observer<Any?>,
    FunctionAdapter {

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equality and the hash come from the wrapped handler, so two wrappers around one handler
     * count as the same observer.
     */
    override fun equals(other: Any?): Boolean =
        other is androidx.lifecycle.Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()

    override fun hashCode(): Int = function.hashCode()
}
