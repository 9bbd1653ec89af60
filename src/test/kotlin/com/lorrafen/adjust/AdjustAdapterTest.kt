/*
 * Robolectric tests of AdjustAdapter against the SDK's default instance. They cover init from the
 * manifest token and the choice of environment, session counters reaching the state tracker,
 * attribution as a signal and as stored "by" params, routing of events and ad revenue, consent
 * mapped to third-party sharing, and forwarding of the push token. Before each test, the modules
 * start, the SDK is torn down, and a new tracker and adapter are built.
 */
package com.lorrafen.adjust

import adjust.AdjustAdapter
import adjust.AdjustAttributionData
import adjust.AdjustInitEvent
import adjust.AdjustOptOutEvent
import analytics2.AnalyticsAdapter
import android.os.Bundle
import app.adjust.AdjustStateTracker
import attribution.AttributionDataProvider
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustConfig
import com.lorrafen.fcm.Fcm
import com.lorrafen.modules.ModulesInitializer
import events.AnalyticsEvent
import events.EventInfo
import events.EventWithInfo
import events.RevenueEvent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import session.SessionInfo

@RunWith(RobolectricTestRunner::class)
class AdjustAdapterTest {
    private lateinit var tracker: AdjustStateTracker
    private lateinit var adapter: AdjustAdapter

    @Before
    fun startApp() {
        // Runs the module initializer content provider first, as it would run at app start.
        Robolectric.setupContentProvider(ModulesInitializer::class.java)
        // a fresh SDK for every test, as after a process start
        Adjust.getDefaultInstance().teardown()
        tracker = AdjustStateTracker(app)
        adapter = AdjustAdapter(app, Fcm.holder.getInstance(app), tracker)
    }

    /**
     * Sets a valid token and initializes; every test that needs a running SDK uses it.
     */
    private fun started(): AdjustAdapter {
        setAppToken("abcdefghijkl")
        adapter.initialize()
        return adapter
    }

    @Test
    fun initStartsTheSdkFromTheManifestTokenAndSignals() {
        started()
        assertTrue(adapter.isInitialized)
        assertEquals("abcdefghijkl", sdk!!.config.getAppToken())
        // a debuggable build talks to the sandbox
        assertEquals(AdjustConfig.ENVIRONMENT_SANDBOX, sdk!!.config.getEnvironment())
        // first() checks that init was the earliest replayed signal, not merely present.
        assertEquals(AdjustInitEvent, adapter.stateFlow.replayCache.first())
        // the tracker was made before the SDK started: it gets the SDK's counters on a retry
        waitUntil(5, "SDK counters published") { tracker.sessionInfoFlow.value.source == SessionInfo.Source.AdjustSdk }
        // A freshly torn-down SDK reports exactly one session.
        assertEquals(1, tracker.sessionInfoFlow.value.sessionCount)
        // the attribution the SDK's server answers becomes a signal; an empty campaign is none
        sdk!!.receiveAttribution(AdjustAttribution().apply { network = "Organic"; campaign = ""; costAmount = 0.5 })
        // last() is the newest signal, emitted after the init event.
        assertEquals(AdjustAttributionData("Organic", null, 0.5), adapter.stateFlow.replayCache.last())
        // and feeds the "by" params of the config request
        val by = AttributionDataProvider.getInstance(app).repository
        waitUntil(5, "attribution stored") { by.byNetwork().get() == "Organic" }
        // The network is stored both as by and as byNetwork, the empty campaign as null, and the
        // cost as the Double 0.5.
        assertEquals(listOf("Organic", null, 0.5), listOf(by.by().get(), by.byCampaign().get(), by.byCost().get()))

        // Tears the SDK down again so that a second init with a non-debuggable build reads a new
        // config and picks production.
        Adjust.getDefaultInstance().teardown()
        setAppToken("abcdefghijkl", debuggable = false)
        AdjustAdapter(app, Fcm.holder.getInstance(app), AdjustStateTracker(app)).initialize()
        assertEquals(AdjustConfig.ENVIRONMENT_PRODUCTION, sdk!!.config.getEnvironment())
    }

    @Test
    fun missingTokenFailsTheInitWithoutThrowing() {
        setAppToken("")
        adapter.initialize()
        assertEquals(AnalyticsAdapter.State.INIT_FAILED, adapter.state.get())
        // The failure surfaces both as state and as an AdjustConfigException result from
        // awaitInit.
        assertTrue(runBlocking { adapter.awaitInit() }.exceptionOrNull() is AdjustAdapter.AdjustConfigException)
        assertNull(sdk)
    }

    @Test
    fun eventsGoByTheirAdjustTokenElseByName() {
        started()
        val data = Bundle().apply { putString("level", "3"); putInt("score", 7) }
        // The routing token abc123 replaces the event name, and the int score 7 arrives as the
        // string "7" in the callback params.
        adapter.sendEvent(AnalyticsEvent(data, "level_up"), EventInfo.Routing(listOf("adjust"), "abc123"))
        // With a null token, the event name itself is used as the token.
        adapter.sendEvent(AnalyticsEvent(Bundle(), "xyz789"), EventInfo.Routing(listOf("adjust"), null))
        val tracked = sdk!!.trackedEvents
        assertEquals(listOf("abc123", "xyz789"), tracked.map { it.eventToken })
        assertEquals(mapOf("level" to "3", "score" to "7"), tracked[0].callbackParameters)
        // with no token, a name that is no adjust token is rejected
        val noToken = EventInfo.Routing(listOf("adjust"), null)
        // Same routing, two names: level_up fails validation and xyz789 passes, matching the
        // second send above.
        assertFalse(adapter.validateEvent(EventWithInfo(AnalyticsEvent(Bundle(), "level_up"), noToken)))
        assertTrue(adapter.validateEvent(EventWithInfo(AnalyticsEvent(Bundle(), "xyz789"), noToken)))
    }

    @Test
    fun onlyRealTimeAdRevenueIsTracked() {
        started()
        val info = EventInfo.Routing(listOf("adjust"), null)
        // Every revenue type is sent, yet single() requires that exactly one was tracked.
        for (type in RevenueEvent.Type.values()) {
            adapter.sendRevenueEvent(RevenueEvent(Bundle(), "ad_revenue", type, 0.25, "USD", "applovin_max_sdk", "AppLovin", "unit-1", "menu"), info)
        }
        val revenue = sdk!!.trackedAdRevenues.single()
        assertEquals(listOf("applovin_max_sdk", 0.25, "USD", "AppLovin", "unit-1", "menu"),
            listOf(revenue.source, revenue.revenue, revenue.currency, revenue.adRevenueNetwork, revenue.adRevenueUnit, revenue.adRevenuePlacement))
    }

    @Test
    fun consentGivenIsSharedOnceWithTheGoogleOptions() {
        started()
        adapter.onConsentChanged(consent(ads = true))
        // The duplicate consent checks deduplication, because single() fails if sharing were
        // tracked twice.
        adapter.onConsentChanged(consent(ads = true))
        val sharing = sdk!!.trackedThirdPartySharings.single()
        // With ads consent, the enabled flag stays unset rather than true; only the granular
        // options carry the grants.
        assertNull(sharing.isEnabled)
        assertEquals(mapOf("eea" to "0", "ad_personalization" to "1", "ad_user_data" to "1"), sharing.granularOptions["google_dma"])
        waitUntil(5, "SDK counters published") { tracker.sessionInfoFlow.value.source == SessionInfo.Source.AdjustSdk }
    }

    @Test
    fun consentRefusedUnderCcpaTurnsSharingOff() {
        started()
        adapter.onConsentChanged(consent(ads = false, ccpa = true))
        val sharing = sdk!!.trackedThirdPartySharings.single()
        // A refusal under CCPA turns sharing off outright and sets ad_personalization to "0", and
        // the tracker switches to NoConsent.
        assertEquals(false, sharing.isEnabled)
        assertEquals("0", sharing.granularOptions["google_dma"]!!["ad_personalization"])
        assertEquals(SessionInfo.Source.NoConsent, tracker.sessionInfoFlow.value.source)
    }

    @Test
    fun consentFlowEndingBeforeInitIsAnOptOut() {
        // No started() call here, so the consent arrives before any init.
        adapter.onConsentChanged(consent(ads = false))
        assertEquals(AdjustOptOutEvent, adapter.stateFlow.replayCache.last())
        assertEquals(SessionInfo.Source.NoConsent, tracker.sessionInfoFlow.value.source)
        assertNull(sdk)
    }

    @Test
    fun pushTokenReachesTheSdk() {
        started()
        // The token goes through the push holder, not the adapter, so the test waits up to 10 for
        // it to reach the SDK.
        Fcm.holder.getInstance(app).onNewToken("push-token-1")
        waitUntil(10, "push token forwarded") { sdk!!.pushToken == "push-token-1" }
    }
}
