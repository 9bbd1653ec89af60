/*
 * Reports free disk space, then plays an in-app update and a new push token, printing each plug-in
 * result and the token the app stored. The update manager is rebuilt around Play Core's
 * FakeAppUpdateManager, which goes from no update to a downloaded flexible update, so
 * IsUpdateReadyToInstall is asked before and after.
 */
import android.app.Activity
import appupdate.UpdateManager
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.lorrafen.appupdate.unity.AppUpdatePlugin
import com.lorrafen.fcm.FcmMessagingService
import com.lorrafen.stability.unity.StabilityPlugin
import common.SingletonHolder
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * Stability, the in-app update and the push token. The Play Store is the host's: Play Core's own
 * FakeAppUpdateManager stands in for it and plays a flexible update that downloads.
 */
fun stabilityExample(call: (String, Any?) -> Unit, deliver: () -> Unit) {
    call("StabilityPlugin.GetAvailableDiskMemoryBytes", StabilityPlugin.GetAvailableDiskMemoryBytes())

    val store = FakeAppUpdateManager(RuntimeEnvironment.getApplication())
    // Sets the private created field of SingletonHolder on UpdateManager to null by reflection
    // before getInstance(store); this depends on that field's name.
    SingletonHolder::class.java.getDeclaredField("created").apply { isAccessible = true }.set(UpdateManager, null)
    UpdateManager.getInstance(store)
    call("AppUpdatePlugin.IsUpdateReadyToInstall", AppUpdatePlugin.IsUpdateReadyToInstall())
    // Version code 2 becomes available; the fake expects the flow to be started and accepted
    // before the download steps, so their order must stay.
    store.setUpdateAvailable(2)
    store.startUpdateFlowForResult(store.appUpdateInfo.result, AppUpdateType.FLEXIBLE,
        Robolectric.buildActivity(Activity::class.java).setup().get(), 1)
    store.userAcceptsUpdate()
    store.downloadStarts()
    store.downloadCompletes()
    call("AppUpdatePlugin.IsUpdateReadyToInstall", AppUpdatePlugin.IsUpdateReadyToInstall())
    call("AppUpdatePlugin.InstallUpdate", AppUpdatePlugin.InstallUpdate())
    call("AppUpdatePlugin.InstallUpdate", AppUpdatePlugin.InstallUpdate())

    // The service is created and handed the token directly; the deliveries after it let posted
    // work run before the preferences are read.
    Robolectric.buildService(FcmMessagingService::class.java).create().get().onNewToken("push-token-example")
    repeat(10) { Thread.sleep(50); deliver() }
    println("stored push token: ${RuntimeEnvironment.getApplication()
        .getSharedPreferences("com.lorrafen.fcm.FCM_SETTINGS", 0).getString("fcm_token", null)}")
}
