package app.lifecycle

import android.view.ViewTreeObserver

/** Forwards window focus changes to the watcher's callback. */
internal class WindowFocusListener(private val watcher: WindowFocusWatcher) : ViewTreeObserver.OnWindowFocusChangeListener {
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        watcher.hasFocus = hasFocus
        watcher.callback(hasFocus)
    }
}
