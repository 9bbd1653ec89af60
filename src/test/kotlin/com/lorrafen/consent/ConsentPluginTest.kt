/*
 * Tests ConsentPlugin's Unity calls against ConsentManager, collecting the messages Unity would
 * receive. Before each test, the modules are installed and UnityInit is given a handler that
 * writes into this instance's received list, so the list holds only the messages sent during that
 * test. The plugin's latches and the consent storage outlive each test, so the letter prefixes fix
 * the order, and each test runs in the state the earlier ones left, such as the finished flow.
 */
package com.lorrafen.consent

import analytics2.Analytics
import analytics2.EventConsumer
import android.os.Looper
import com.lorrafen.consent2.unity.ConsentPlugin
import com.lorrafen.modules.ModulesInitializer
import com.lorrafen.modules.unity.UnityPlugin
import com.lorrafen.unity.JavaMessageHandler
import consent.ConsentManager
import events.AnalyticsEvent
import java.util.logging.Handler
import java.util.logging.LogRecord
import log.ConsentLog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** ConsentPlugin keeps its latches for the whole run, so the tests run in name order. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class ConsentPluginTest {
    /**
     * JUnit builds a new instance for each test, so each test gets a new list. It is synchronized
     * because the handler can append while the test reads.
     */
    private val received = java.util.Collections.synchronizedList(mutableListOf<String>())

    @Before
    fun startApp() {
        Robolectric.setupContentProvider(ModulesInitializer::class.java)
        // UnityInit is called before each test so that the plugin's messages go to this test's
        // handler.
        UnityPlugin.UnityInit("{\"logs\":true}", object : JavaMessageHandler {
            override fun onMessage(target: String, message: String) {
                received += "$target $message"
            }
        })
    }

    /** Polls the main looper (where Unity's messages land) until [done] or 5 s. */
    private fun waitFor(done: () -> Boolean): Boolean {
        // The loop runs 100 rounds of 50 ms, which gives the 5 s limit.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    /** What the consent flow's finish (ConsentActivity) stores. */
    private fun finishFlow() =
        ConsentManager.getInstance().impl.manager.storageInfo.readInitialCheck().set(true)

    @Test
    fun a_hasConsentOnlyAfterAFinishedFlow() {
        ConsentPlugin.ConsentInit()
        // Before the flow finishes, init reports that GDPR applies and HasConsent is false.
        assertTrue(waitFor { "EGdprChanged {\"applies\":true}" in received })
        assertFalse(ConsentPlugin.HasConsent())
        finishFlow()
        // After the flow is finished, init is called again, and then HasConsent turns true.
        ConsentPlugin.ConsentInit()
        assertTrue(waitFor { ConsentPlugin.HasConsent() })
    }

    @Test
    fun b_subscribeOnConsentChangesSendsEConsentOnce() {
        finishFlow()
        ConsentPlugin.SubscribeOnConsentChanges()
        // The second subscription checks that subscribing twice still yields only one EConsent.
        ConsentPlugin.SubscribeOnConsentChanges()
        assertTrue(waitFor { "EConsent {\"consent\":true}" in received })
        // The wait and the extra idle give a second EConsent, if one were posted, time to arrive
        // before the count.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, received.count { it.startsWith("EConsent ") })
    }

    @Test
    fun c_deleteRequestStaysPendingUntilDeleteUserDataFinished() {
        ConsentPlugin.SubscribeOnDeleteUserData()
        // test() subscribes an RxJava TestObserver, so the deletion starts here and its completion
        // can be asserted.
        val deletion = ConsentManager.getInstance().impl.deleteUserDataController.deleteUserData().test()
        assertTrue(waitFor { "EDeleteUserData {}" in received })
        // The request stays open after Unity has been told about it.
        deletion.assertNotComplete()
        ConsentPlugin.DeleteUserDataFinished()
        // This is asserted right after DeleteUserDataFinished, with no waiting, so completion
        // comes within that call.
        deletion.assertComplete()
    }

    @Test
    fun d_onlyAConfirmedDeletionOnTheSettingsPageRequestsIt() {
        ConsentPlugin.SubscribeOnDeleteUserData()
        val listener = ConsentManager.getInstance().settings.services.consentStore
        // A confirmation from screen "1" must not reach Unity; the check after 300 ms and an idle
        // shows it did not.
        listener.onEvent("gdpr_settings_delete_yes", mapOf("screen" to "1"))
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(received.any { it.startsWith("EDeleteUserData") })
        // The same event from screen "2" does request the deletion.
        listener.onEvent("gdpr_settings_delete_yes", mapOf("screen" to "2"))
        assertTrue(waitFor { "EDeleteUserData {}" in received })
        // Completes the request this test opened.
        ConsentPlugin.DeleteUserDataFinished()
    }

    @Test
    fun e_sendEventWithConsentParamsCarriesTheConsentParams() {
        finishFlow()
        val sent = java.util.concurrent.LinkedBlockingQueue<AnalyticsEvent>()
        Analytics.get().registerConsumer(object : EventConsumer {
            override fun consume(event: AnalyticsEvent) {
                if (event.name == "level_won") sent += event
            }
        })
        ConsentPlugin.SendEventWithConsentParams("level_won")
        // poll waits up to 5 s; on timeout it returns null and !! fails the test.
        val event = sent.poll(5, java.util.concurrent.TimeUnit.SECONDS)!!
        assertEquals("true", event.data.getString("consent_flow_completed"))
        // The CCPA values come from the consent state that the app holds at this point in the run.
        assertEquals("true", event.data.getString("ccpa_applies"))
        assertEquals("ACCEPTED", event.data.getString("ccpa_consent_state"))
    }

    @Test
    fun f_getAppliesIs2AndPolicyAndTermsAreNotImplemented() {
        // A plain list is used because the handler is called on the thread that logs.
        val logged = mutableListOf<String>()
        val capture = object : Handler() {
            override fun publish(record: LogRecord) { logged += record.message }
            override fun flush() {}
            override fun close() {}
        }
        ConsentLog.logger.addHandler(capture)
        try {
            // GetApplies returns 2 without logging, so the two messages come only from
            // ShowPrivacyPolicy and ShowTerms, in that order.
            assertEquals(2, ConsentPlugin.GetApplies())
            ConsentPlugin.ShowPrivacyPolicy()
            ConsentPlugin.ShowTerms()
        } finally {
            ConsentLog.logger.removeHandler(capture)
        }
        assertEquals(listOf("Not implemented", "Not implemented"), logged)
    }
}
