/*
 * Calls the Crashlytics wrapper's log, custom-key and exception entry points and reads each result
 * back from the Crashlytics instance. It then shows that a custom key set while FirebaseHelper's
 * initialized flag is false never arrives.
 */
package com.lorrafen.wrappers

import com.google.firebase.crashlytics.FirebaseCrashlytics
import firebase.FirebaseHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Unity's Crashlytics calls reach Crashlytics once Firebase is initialised. */
@RunWith(RobolectricTestRunner::class)
class CrashlyticsTest {
    @Test
    fun logsKeysAndExceptionsReachCrashlyticsOnceFirebaseIsUp() {
        val crashlytics = FirebaseCrashlytics.getInstance()
        // the application's start marks Firebase as up
        assertTrue(FirebaseHelper.isInitialized.get())
        val error = RuntimeException("unity")
        Crashlytics.LogToFirebase("level 3 started")
        Crashlytics.SetFirebaseCustomValue("level", "3")
        Crashlytics.LogUnityException(error)

        assertEquals("level 3 started", crashlytics.logs.last())
        assertEquals("3", crashlytics.customKeys["level"])
        assertEquals(error, crashlytics.recordedExceptions.last())

        // The shared flag is left false after this test; calls made while it is false do not reach
        // Crashlytics.
        FirebaseHelper.isInitialized.set(false)
        Crashlytics.SetFirebaseCustomValue("early", "dropped")
        assertFalse(crashlytics.customKeys.containsKey("early"))
    }
}
