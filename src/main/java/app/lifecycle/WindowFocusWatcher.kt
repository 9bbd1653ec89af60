/*
 * Registers a focus-change listener on the activity's root view tree at construction, holding the
 * activity weakly so the watcher does not keep it alive; ActivityTrackerImpl.removeFocusListener
 * unregisters it.
 */
package app.lifecycle

import android.app.Activity
import android.view.ViewTreeObserver.OnWindowFocusChangeListener
import java.lang.ref.WeakReference

internal class WindowFocusWatcher(
    activity: Activity,
    val callback: FocusCallback) {

    val activityRef: WeakReference<Activity> = WeakReference(activity)
    val focusListener: OnWindowFocusChangeListener = WindowFocusListener(this)
    var hasFocus: Boolean? = null

    init {
        activityRef.get()?.let {
            it.window.decorView.rootView.viewTreeObserver?.addOnWindowFocusChangeListener(focusListener)
        }
    }
}
