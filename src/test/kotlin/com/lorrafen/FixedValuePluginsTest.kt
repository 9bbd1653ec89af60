/*
 * Robolectric tests that call each plug-in's Unity entry points. Only return values are asserted,
 * so a call without an assertion passes as long as it returns normally.
 */
package com.lorrafen

import android.content.Intent
import com.lorrafen.billing.unity.BillingPlugin
import com.lorrafen.crosspromo.unity.CrossPromoPlugin
import com.lorrafen.facebook.login.unity.FacebookLoginPlugin
import com.lorrafen.metrics.unity.MetricsPlugin
import com.lorrafen.rate.unity.RateDialogPlugin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The plug-ins that accept Unity's calls and answer with fixed values. */
@RunWith(RobolectricTestRunner::class)
class FixedValuePluginsTest {
    @Test
    fun billingReportsItsVersionAndAcceptsStoreCalls() {
        // Pins the exact version string, so any change to the reported version must be made here
        // too.
        assertEquals("5.20.10-streamC", BillingPlugin.GetModuleVersion())
        // Each store call gets minimal JSON and only has to return without throwing.
        BillingPlugin.EasyStoreInit("{}")
        BillingPlugin.EasyStoreAddProducts("[]")
        BillingPlugin.EasyStoreLoad("{}")
        BillingPlugin.EasyStoreBuy("{}")
        BillingPlugin.EasyStoreConsume("{}")
    }

    @Test
    fun crossPromoAndRateDialogShowNothing() {
        CrossPromoPlugin.CrossPromoInit()
        assertFalse(CrossPromoPlugin.CrossPromoShow())
        assertFalse(CrossPromoPlugin.CrossPromoShowRewarded())
        RateDialogPlugin.RateInit()
        assertFalse(RateDialogPlugin.RateDialogShow())
        // Both overloads, with and without JSON options, must report that nothing was shown.
        assertFalse(RateDialogPlugin.RateDialogShow("{}"))
    }

    @Test
    fun facebookLoginStaysLoggedOut() {
        FacebookLoginPlugin.FacebookLoginInit("{}")
        FacebookLoginPlugin.Facebook_Login()
        FacebookLoginPlugin.Facebook_Login("web")
        FacebookLoginPlugin.Facebook_UserData()
        FacebookLoginPlugin.Facebook_RefreshToken()
        FacebookLoginPlugin.Facebook_Logout()
        // Even after the login calls, the plug-in still reports logged out.
        assertFalse(FacebookLoginPlugin.Facebook_IsLoggedIn())
    }

    @Test
    fun metricsAcceptCalls() {
        // Metric values are passed as strings, and none of these calls may throw.
        MetricsPlugin.RegisterMetrics("{\"m\":0}")
        MetricsPlugin.IncMetric("m", "1")
        MetricsPlugin.SetMetric("m", "2")
        MetricsPlugin.UnregisterMetric("m")
        MetricsPlugin.ResetMetrics()
        MetricsPlugin.UpdateConfig()
    }

    @Test
    fun visibilityReceiverIgnoresBroadcasts() {
        // A broadcast with an arbitrary action must be handled without throwing.
        AppVisibilityReceiver().onReceive(RuntimeEnvironment.getApplication(), Intent("any"))
    }
}
