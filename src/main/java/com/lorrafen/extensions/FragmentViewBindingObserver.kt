/*
 * Clears a view binding per fragment view: after the fragment is created, every view lifecycle it
 * reports gets its own ViewBindingClearObserver for the delegate.
 */
package com.lorrafen.extensions

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import app.fragment.BaseViewModelFragment
import app.util.ViewBindingDelegate

internal class FragmentViewBindingObserver(
    private val fragment: BaseViewModelFragment<*>,
    private val delegate: ViewBindingDelegate<ViewBinding>
) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        // This fires again each time the view is recreated, so each view instance gets its own
        // observer.
        fragment.viewLifecycleOwnerLiveData.observe(fragment) { viewLifecycleOwner: LifecycleOwner ->
            viewLifecycleOwner.lifecycle.addObserver(ViewBindingClearObserver(viewLifecycleOwner, delegate))
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        fragment.lifecycle.removeObserver(this)
    }
}
