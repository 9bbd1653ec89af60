/*
 * Drives the session tracker and the session_ns tracker from Core through Robolectric activities
 * and the main looper's clock. The session timeout runs when idleFor advances that clock. The
 * states asserted are the values seen after a start (101), a stop (102), a quick return (103) and
 * a timeout or forced stop (104). The session_ns tracker reads its last heartbeat from the
 * session_relay preferences, which the last test backdates to force a new number.
 */
package com.lorrafen.lifecycle

import android.app.Activity
import android.content.Context
import android.os.Looper
import com.lorrafen.lifecycle.session.SessionService
import core.Core
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import valrivik.SessionState

/**
 * The session rules: SessionTrackerImpl's 10 s timeout to stopped and merge on a quick return;
 * session_ns numbers only pauses over 30 minutes.
 */
@RunWith(RobolectricTestRunner::class)
class SessionTrackerTest {
    private val tracker get() = Core.getInstance().sessionTracker()
    private val state get() = tracker.session.state

    @Before
    fun start() = startApp()

    @Test
    fun backgroundLongerThanTheTimeoutStopsTheSessionAndTheNextStartsANewOne() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        waitUntil { state == 101 }
        val id = tracker.session.id
        activity.pause().stop()
        awaitSessionState(102)
        // Nine seconds after the stop, the 10 s timeout has not fired and the state stays 102; one
        // more second brings the total to 10 and the state becomes 104.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        assertEquals(102, state)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(104, state)
        // Reaching the stopped state also stops SessionService.
        assertEquals(SessionService::class.java.name,
            shadowOf(RuntimeEnvironment.getApplication()).nextStoppedService.component!!.className)

        activity.restart().resume()
        waitUntil { state == 101 }
        // A start after a full stop opens a new session whose id is the old id plus one.
        assertEquals(id + 1, tracker.session.id)
    }

    @Test
    fun quickReturnMergesIntoTheSameSession() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        waitUntil { state == 101 }
        val session = tracker.session
        activity.pause().stop()
        awaitSessionState(102)
        // A return after 5 s falls inside the 10 s timeout, so the session merges (103) instead of
        // starting over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        activity.restart().resume()
        awaitSessionState(103)
        // the timeout is cancelled: the merged session outlives it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        assertEquals(103, state)
        // The tracker still holds a session equal to the one from the first start.
        assertEquals(session, tracker.session)
    }

    @Test
    fun sessionNsStartsANewNumberOnlyAfterAPauseOverThirtyMinutes() {
        val ns = Core.getInstance().sessionNsTracker
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        waitUntil { ns.session.state == SessionState.STARTED }
        val id = ns.session.id
        activity.pause().stop()
        waitUntil { ns.session.state == SessionState.MAY_STOP }
        activity.restart().resume()
        // A quick return keeps the session_ns number.
        waitUntil { ns.session.state == SessionState.MERGED }
        assertEquals(id, ns.session.id)

        activity.pause().stop()
        waitUntil { ns.session.state == SessionState.MAY_STOP }
        // the last heartbeat was 31 minutes ago
        RuntimeEnvironment.getApplication().getSharedPreferences("session_relay", Context.MODE_PRIVATE).edit()
            .putLong("heartbeat_time", System.currentTimeMillis() - 31 * 60_000L).commit()
        // commit writes the backdated heartbeat synchronously, so it is in place when this resume
        // is handled. The gap of 31 minutes is over 30, so the id goes up by one.
        activity.restart().resume()
        waitUntil { ns.session.state == SessionState.STARTED }
        assertEquals(id + 1, ns.session.id)
    }
}
