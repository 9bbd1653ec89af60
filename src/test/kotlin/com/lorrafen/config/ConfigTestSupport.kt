package com.lorrafen.config

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.util.AndroidUtils
import app.web.ConnectionManager
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.lorrafen.modules.ModulesInitializer
import common.SingletonHolder
import config.Config
import config.server.ConfigServerStub
import core.Core
import identification.Identification
import kotlinx.coroutines.CompletableDeferred
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The config the stand-in serves, encrypted as the server sends it. */
internal fun served(extendedParams: String) =
    AndroidUtils.encrypt("{\"extended_params\":$extendedParams}", ByteArray(16) { it.toByte() })

/**
 * Starts the app as Android does, pointed at [server]. Robolectric keeps static state between
 * tests but gives each a new Application, so the singletons built on the earlier one are dropped.
 * The device is online (Wi-Fi), and as there are no Play services here, their advertising-id
 * answer is given at once.
 */
internal fun startApp(server: ConfigServerStub) {
    System.setProperty("com.lorrafen.config.url", server.url)
    val created = SingletonHolder::class.java.getDeclaredField("created").apply { isAccessible = true }
    created.set(Core, null)
    created.set(Config.singleton, null)
    created.set(ConnectionManager, null)
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
    shadowOf(connectivity).setNetworkCapabilities(
        connectivity.activeNetwork,
        ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
    )
    Robolectric.setupContentProvider(ModulesInitializer::class.java)
    @Suppress("UNCHECKED_CAST")
    (Identification::class.java.getDeclaredField("adInfoDeferred").apply { isAccessible = true }
        .get(Identification.getInstance()) as CompletableDeferred<AdvertisingIdClient.Info>)
        .complete(AdvertisingIdClient.Info("test-ad-id", false))
}

/** Shows an activity: a session starts, and with it the first config request. */
internal fun startSession() {
    Robolectric.buildActivity(Activity::class.java).setup()
}

/** Runs the main looper until [condition] holds (5 s at most). */
internal fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 5_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    assertTrue("timed out", condition())
}
