/*
 * Drives Play Core's FakeAppUpdateManager through a flexible update and checks what
 * AppUpdatePlugin reports. It is not ready while the download runs, ready once the download
 * completes, and InstallUpdate succeeds only on the first call.
 */
package com.lorrafen.appupdate

import android.app.Activity
import appupdate.UpdateManager
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.lorrafen.appupdate.unity.AppUpdatePlugin
import com.lorrafen.config.startApp
import com.lorrafen.config.served
import common.SingletonHolder
import config.server.ConfigServerStub
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppUpdatePluginTest {
    @Test
    fun aDownloadedFlexibleUpdateIsInstalledOnce() = ConfigServerStub(served("{}"), "e1").use { server ->
        startApp(server)
        // Play Core's own fake stands in for the Play Store
        val fake = FakeAppUpdateManager(RuntimeEnvironment.getApplication())
        // Clears UpdateManager's SingletonHolder field by reflection, so the next getInstance
        // builds a manager around the fake instead of returning an earlier one.
        SingletonHolder::class.java.getDeclaredField("created").apply { isAccessible = true }.set(UpdateManager, null)
        // The manager is created here with the fake, before any plugin call reads it.
        UpdateManager.getInstance(fake)

        // Offers an update with version code 2.
        fake.setUpdateAvailable(2)
        val info = fake.appUpdateInfo.result
        // The flow starts on a freshly set-up activity with request code 1.
        fake.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, Robolectric.buildActivity(Activity::class.java).setup().get(), 1)
        fake.userAcceptsUpdate()
        fake.downloadStarts()
        // The download has started but not finished, so the update is not yet ready.
        assertEquals(false, AppUpdatePlugin.IsUpdateReadyToInstall())
        fake.downloadCompletes()

        assertEquals(true, AppUpdatePlugin.IsUpdateReadyToInstall())
        assertEquals(true, AppUpdatePlugin.InstallUpdate())
        // The fake shows its install splash once the update is completed through it.
        assertEquals(true, fake.isInstallSplashScreenVisible)
        // A second install after the first has completed returns false.
        assertEquals(false, AppUpdatePlugin.InstallUpdate())
    }
}
