/*
 * Checks that consent choices written through the preference-backed stores are read back by new
 * store objects built over the same named preference files, and that an applies flag found in the
 * iab file moves into the CCPA settings once. Each helper wraps the shared SharedPreferences anew,
 * so a second call sees only what was persisted.
 */
package com.lorrafen.consent

import org.robolectric.RuntimeEnvironment
import android.content.Context
import app.consent.settings.AppliesPreference
import app.consent.settings.ConsentSettings
import app.consent.settings.ConsentState
import enums.EnumStore
import kotlinx.coroutines.GlobalScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefs.PreferenceStore
import prefs.PrefsFactory
import store.ConsentStore
import store.EasyConsentState

@RunWith(RobolectricTestRunner::class)
class ConsentStoreTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val prefs = PrefsFactory.preferences(context, "consent-test")
    private val iab = PrefsFactory.preferences(context, "iab-test")

    /** The stores as a new process builds them over the same files. */
    private fun easyStore() = ConsentStore(PreferenceStore(prefs, "easy_consent_"))
    /**
     * Reads the timestamp through its own wrapper with the same key prefix, so it sees what
     * ConsentStore persisted rather than any value held in memory.
     */
    private fun timestamp(name: String) = PreferenceStore(prefs, "easy_consent_").timestamp(name).get()
    /**
     * CCPA values sit under the ccpa_ prefix in the test file; IAB values are read from the iab
     * file without a prefix.
     */
    private fun ccpaSettings() = ConsentSettings(PreferenceStore(prefs, "ccpa_"), PreferenceStore(iab))

    @Test
    fun consentStateTimestampsUsPrivacyAndCcpaChoiceSurviveARestart() {
        val easy = easyStore()
        easy.state = EasyConsentState.ACCEPTED
        // The first change sets firstModifiedTimestamp; the later change must keep it and move
        // only lastModifiedTimestamp.
        val first = timestamp("firstModifiedTimestamp")
        // The pause makes the second write's timestamp strictly greater than the first, which the
        // assertion on lastModifiedTimestamp needs.
        Thread.sleep(5)
        easy.state = EasyConsentState.REJECTED
        val settings = ccpaSettings()
        EnumStore(settings, null).update(ConsentState.REJECTED)
        settings.usPrivacyString.set("1YYN")

        val easyAgain = easyStore()
        assertEquals(EasyConsentState.REJECTED, easyAgain.state)
        assertEquals(first, timestamp("firstModifiedTimestamp"))
        assertTrue(timestamp("lastModifiedTimestamp") > first)
        val settingsAgain = ccpaSettings()
        assertEquals(ConsentState.REJECTED, EnumStore(settingsAgain, null).state)
        assertEquals("1YYN", settingsAgain.usPrivacyString.get())
    }

    @Test
    fun theOldAppliesFlagMovesIntoTheConsentStoreOnce() {
        // commit writes before returning, so the settings built next already find the flag.
        iab.edit().putBoolean("applies", false).commit()
        val settings = ccpaSettings()
        assertEquals(false, settings.appliesSetting.get())
        assertTrue(!iab.contains("applies"))
        // the applies check then stores that the rules apply
        assertEquals(true, AppliesPreference(settings, GlobalScope).applies)
        // New settings read true, and the flag removed from the iab file cannot bring false back.
        assertEquals(true, ccpaSettings().appliesSetting.get())
    }
}
