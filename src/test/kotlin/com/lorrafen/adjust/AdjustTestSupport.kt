/*
 * Holds shared helpers for the Robolectric tests: the current Application, the manifest's token
 * metadata and debuggable flag, the SDK's activity handler, a fixed ConsentStatus and a polling
 * wait. Only waitUntil drives the main looper, so any test that waits on work posted there has to
 * wait through it.
 */
package com.lorrafen.adjust

import analytics2.AnalyticsService
import android.content.pm.ApplicationInfo
import android.os.Looper
import com.adjust.sdk.Adjust
import com.adjust.sdk.ActivityHandler
import consent.ConsentStatus
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * This is a getter rather than a stored value, so each read returns the Application of the running
 * test.
 */
internal val app get() = RuntimeEnvironment.getApplication()

/** The manifest's app token (the shipped manifest leaves it empty) and the debuggable flag. */
internal fun setAppToken(token: String, debuggable: Boolean = true) {
    // The metadata is written into the package manager's internal package info, so later manifest
    // reads through the package manager see the token. The !! fails the test if the package has no
    // application info.
    val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!
    info.metaData.putString("com.lorrafen.AdjustAppToken", token)
    // Bit operations keep every other flag. With debuggable = false, only FLAG_DEBUGGABLE is
    // cleared.
    app.applicationInfo.flags = if (debuggable) {
        app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
    } else {
        app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE.inv()
    }
}

/** The attribution SDK's state: null before it is initialised. */
internal val sdk: ActivityHandler? get() = Adjust.getDefaultInstance().handler

/**
 * Each call builds a new status, and shouldShowAd gives the same answer for every service.
 */
internal fun consent(ads: Boolean, ccpa: Boolean = false, completed: Boolean = true) = object : ConsentStatus {
    override val isConsentFlowCompleted = completed
    override val isCcpaApplies = ccpa
    override fun shouldShowAd(service: AnalyticsService) = ads
}

internal fun waitUntil(seconds: Long, what: String, condition: () -> Boolean) {
    // The deadline is in milliseconds, so seconds = 5 gives now + 5000.
    val end = System.currentTimeMillis() + seconds * 1000
    // The condition is checked first, so one that already holds returns without idling.
    while (!condition() && System.currentTimeMillis() < end) {
        // Idling runs the callbacks posted to the main looper, and the sleep lets background
        // threads move on.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    // The final check follows the loop, so a condition that turns true on the last pass still
    // passes. On timeout the test fails with the message what.
    assertTrue(what, condition())
}
