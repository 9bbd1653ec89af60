/*
 * Checks that SessionService's onTaskRemoved forces the current session to end and stops the
 * service, unless an activity is started. Each test first runs startApp, so Core's session tracker
 * belongs to that test's Application.
 */
package com.lorrafen.lifecycle

import android.app.Activity
import com.lorrafen.lifecycle.session.SessionService
import core.Core
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** SessionService ends the session when the task is swiped away, unless an activity is active. */
@RunWith(RobolectricTestRunner::class)
class SessionServiceTest {
    /**
     * A getter, so each read takes the tracker from the Core of the current app.
     */
    private val tracker get() = Core.getInstance().sessionTracker()
    private val application get() = shadowOf(RuntimeEnvironment.getApplication())

    @Before
    fun start() = startApp()

    @Test
    fun taskRemovalForceStopsTheSession() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        awaitSessionState(101)
        // Starting the first activity also started SessionService.
        assertEquals(SessionService::class.java.name, application.nextStartedService.component!!.className)
        activity.pause().stop()
        awaitSessionState(102)

        // onTaskRemoved with a null intent changes the state to 104 at once, without idling the
        // looper.
        Robolectric.buildService(SessionService::class.java).create().get().onTaskRemoved(null)
        assertEquals(104, tracker.session.state)
        assertEquals(SessionService::class.java.name, application.nextStoppedService.component!!.className)
    }

    @Test
    fun forceStopIsSkippedWhileAnActivityIsStarted() {
        Robolectric.buildActivity(Activity::class.java).setup()
        awaitSessionState(101)
        // a second activity started but not resumed yet
        Robolectric.buildActivity(Activity::class.java).create().start()

        Robolectric.buildService(SessionService::class.java).create().get().onTaskRemoved(null)
        assertEquals(101, tracker.session.state)
        // Because the session was kept, no service stop was recorded.
        assertNull(application.nextStoppedService)
    }
}
