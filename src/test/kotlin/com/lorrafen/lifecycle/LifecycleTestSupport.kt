package com.lorrafen.lifecycle

import android.os.Looper
import com.lorrafen.modules.ModulesInitializer
import common.SingletonHolder
import core.Core
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as Android does. Robolectric gives every test a new Application but keeps static
 * state, so the tracker root of an earlier test (registered on that test's Application) is
 * dropped first.
 */
internal fun startApp() {
    SingletonHolder::class.java.getDeclaredField("created").apply { isAccessible = true }.set(Core, null)
    Robolectric.setupContentProvider(ModulesInitializer::class.java)
}

/** Runs the main looper until [condition] holds; the trackers work on background threads. */
internal fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 5_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    assertTrue("timed out", condition())
}

/**
 * Waits until the session is in [state] and its switch is complete: switchState holds the
 * tracker's lock while it also queues or drops the timeout.
 */
internal fun awaitSessionState(state: Int) {
    val tracker = Core.getInstance().sessionTracker()
    waitUntil { tracker.session.state == state }
    synchronized(tracker) {}
}
