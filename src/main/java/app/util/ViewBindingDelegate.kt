/*
 * Property delegate that creates and caches a fragment's view binding on demand. The first read
 * binds the fragment's current view through viewBinder and stores the result in binding, and later
 * reads return that cached instance. At construction it registers a lifecycle observer on the
 * fragment and hands it this delegate, including binding and onDestroy.
 */
package app.util

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import app.fragment.BaseViewModelFragment
import com.lorrafen.extensions.FragmentViewBindingObserver
import kotlin.reflect.KProperty

internal class ViewBindingDelegate<T : ViewBinding>(
    fragment: BaseViewModelFragment<*>,
    val viewBinder: (View) -> T,
    val onDestroy: (T) -> Unit,
) {
    /**
     * Null until the first read; public and mutable, so code outside the delegate can read or
     * reset it.
     */
    var binding: T? = null

    /**
     * The cast is unchecked but holds at runtime because generics are erased.
     */
    init {
        fragment.lifecycle.addObserver(
            FragmentViewBindingObserver(
                fragment,
                @Suppress("UNCHECKED_CAST") (this as ViewBindingDelegate<ViewBinding>),
            ),
        )
    }

    public operator fun getValue(
        thisRef: BaseViewModelFragment<*>,
        property: KProperty<*>,
    ): T {
        val b = binding
        return if (b != null) {
            b
        } else {
            // viewLifecycleOwner throws if the fragment has no view yet.
            val state = thisRef.viewLifecycleOwner.lifecycle.currentState
            // Every state except DESTROYED is at least INITIALIZED, so only a destroyed view
            // lifecycle reaches the throw; requireView still throws if the view is missing.
            if (state.isAtLeast(Lifecycle.State.INITIALIZED)) {
                viewBinder.invoke(thisRef.requireView()).also { binding = it }
            } else {
                throw IllegalStateException(
                    "[ViewBindingPropertyDelegate] can't access ${ViewBinding::class.qualifiedName}. View lifecycle is $state!",
                )
            }
        }
    }
}
