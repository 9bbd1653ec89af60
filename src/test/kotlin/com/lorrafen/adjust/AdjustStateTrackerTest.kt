/*
 * Tests how AdjustStateTracker turns consent and network changes into the session info it
 * publishes, with Robolectric as the platform. Before each test, the modules are installed through
 * their content provider and the default Adjust instance is torn down, so the SDK runs only in
 * tests that call startSdk. The tests read the tracker's sessionInfoFlow, sessionJob and
 * retryAttempt directly. They wait with waitUntil, which idles the main looper between checks.
 */
package com.lorrafen.adjust

import app.adjust.AdjustStateTracker
import app.web.ConnectionManager
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.lorrafen.modules.ModulesInitializer
import network.SessionInfo as NetworkState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import session.SessionInfo

@RunWith(RobolectricTestRunner::class)
class AdjustStateTrackerTest {
    @Before
    fun startApp() {
        Robolectric.setupContentProvider(ModulesInitializer::class.java)
        // The default instance is static and outlives each test, so the SDK state from an earlier
        // test is dropped here.
        Adjust.getDefaultInstance().teardown()
    }

    private fun startSdk() = Adjust.initSdk(AdjustConfig(app, "abcdefghijkl", AdjustConfig.ENVIRONMENT_SANDBOX))

    @Test
    fun publishesTheSdksSessionCountersOnConsent() {
        startSdk()
        val tracker = AdjustStateTracker(app)
        // The SDK is already running, but before any consent the flow still reports the Initial
        // source.
        assertEquals(SessionInfo.Source.Initial, tracker.sessionInfoFlow.value.source)
        tracker.onConsentChanged(true)
        assertEquals(SessionInfo.Source.AdjustSdk, tracker.sessionInfoFlow.value.source)
        // The published count must equal the one in the SDK's own activity state.
        assertEquals(Adjust.getDefaultInstance().handler.activityState.sessionCount, tracker.sessionInfoFlow.value.sessionCount)
        tracker.onConsentChanged(false)
        assertEquals(SessionInfo.Source.NoConsent, tracker.sessionInfoFlow.value.source)
    }

    @Test
    fun retriesUntilTheSdkIsReadyThenStops() {
        val tracker = AdjustStateTracker(app)
        // the SDK starts after the tracker asked for its state
        tracker.onConsentChanged(true)
        // The SDK starts only after consent is given, so the tracker's first attempts find no SDK
        // and it has to retry.
        startSdk()
        waitUntil(5, "SDK counters published") { tracker.sessionInfoFlow.value.source == SessionInfo.Source.AdjustSdk }
        // A null job fails this check, because null == false is false.
        waitUntil(3, "retry loop ended") { tracker.sessionJob?.isActive == false }
    }

    @Test
    fun networkBackRestartsTheRetriesFromTheStart() {
        val network = ConnectionManager.getInstance(app).networkState
        // The network is offline before the tracker exists, so the later wifi value is a change
        // from offline to online.
        network.value = NetworkState("none", false)
        // the SDK never starts here, so the retries go on with longer and longer waits
        val tracker = AdjustStateTracker(app)
        tracker.onConsentChanged(true)
        // At least three attempts must pass first, so that a restart can show as the counter
        // dropping below 3.
        waitUntil(5, "retries under way") { tracker.retryAttempt.get() >= 3 }
        val waiting = tracker.sessionJob
        network.value = NetworkState("wifi", true)
        // The restart is detected by a new job object, compared by identity, together with the
        // reset counter.
        waitUntil(3, "retries restarted") { tracker.sessionJob !== waiting && tracker.retryAttempt.get() < 3 }
        // The old job must be cancelled rather than left running beside the new one.
        assertTrue(waiting!!.isCancelled)
        tracker.onConsentChanged(false)
    }
}
