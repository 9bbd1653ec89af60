/*
 * Releases a delegate's binding when the watched lifecycle is destroyed: it unregisters itself,
 * passes any existing binding to the delegate's onDestroy, then sets it to null.
 */
package com.lorrafen.extensions

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import app.util.ViewBindingDelegate

internal class ViewBindingClearObserver(
    private val lifecycleOwner: LifecycleOwner,
    private val delegate: ViewBindingDelegate<ViewBinding>
) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        lifecycleOwner.lifecycle.removeObserver(this)
        delegate.binding?.let {
            delegate.onDestroy(it)
        }
        delegate.binding = null
    }
}
