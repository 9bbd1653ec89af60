/*
 * Drives EasyUtils' static calls under Robolectric once a TemplateActivity has been built and set
 * up, and checks both their return values and the replies they send back. Before each test, a
 * handler is installed on WrapperMessageSender that appends every (target, message) pair to
 * messages. Replies can therefore be read in the order they were sent, after the main looper has
 * run any queued work. Permission replies are checked as JSON carrying the permission name and a
 * boolean result.
 */
package com.lorrafen.wrappers

import android.Manifest.permission.CAMERA
import android.Manifest.permission.POST_NOTIFICATIONS
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
import com.lorrafen.template.TemplateActivity
import com.lorrafen.unity.JavaMessageHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.json.JSONObject
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Unity's static calls into EasyUtils, with TemplateActivity as the Unity activity. */
@RunWith(RobolectricTestRunner::class)
class EasyUtilsTest {
    /**
     * JUnit creates a new instance for each test, so this list starts empty every time;
     * assertAnswer takes from its front.
     */
    private val messages = mutableListOf<Pair<String, String>>()
    /**
     * Lets tests grant permissions as if the user had already allowed them.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    @Before
    fun unityInit() {
        WrapperMessageSender.Initialize(object : JavaMessageHandler {
            override fun onMessage(target: String, message: String) { messages += target to message }
        })
    }

    /**
     * setup() takes the activity through create, start and resume; the given intent becomes its
     * launch intent.
     */
    private fun start(intent: Intent = Intent()) =
        Robolectric.buildActivity(TemplateActivity::class.java, intent).setup()

    /**
     * Idling the main looper runs any posted reply first; if no reply was sent, removeAt(0) throws
     * and the test fails.
     */
    private fun assertAnswer(permission: String, granted: Boolean) {
        shadowOf(Looper.getMainLooper()).idle()
        val (target, json) = messages.removeAt(0)
        assertEquals("EPermissionRequestResult", target)
        assertEquals(permission, JSONObject(json).getString("permission"))
        assertEquals(granted, JSONObject(json).getBoolean("result"))
    }

    @Test
    fun grantedPermissionIsReportedAtOnce() {
        start()
        app.grantPermissions(CAMERA)
        assertTrue(EasyUtils.IsPermissionGranted(CAMERA))
        EasyUtils.RequestPermission(CAMERA)
        assertAnswer(CAMERA, true)
    }

    /**
     * A denied prompt must answer false, and a second request must not open a new prompt.
     */
    @Test
    fun declinedPromptIsReportedAndNotShownAgain() {
        val activity = start().get()
        EasyUtils.RequestPermission(CAMERA)
        val prompt = shadowOf(activity).lastRequestedPermission
        assertEquals(CAMERA, prompt.requestedPermissions.single())
        activity.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, intArrayOf(PERMISSION_DENIED))
        assertAnswer(CAMERA, false)

        EasyUtils.RequestPermission(CAMERA)
        // The same prompt object is still the last request, so the second call showed no new
        // prompt.
        assertSame(prompt, shadowOf(activity).lastRequestedPermission)
        assertAnswer(CAMERA, false)
    }

    @Test
    fun withoutLauncherTheRequestIsDeclined() {
        start()
        // set(null, null) works only on a static field: it clears launcher on the class itself.
        EasyUtils::class.java.getDeclaredField("launcher").apply { isAccessible = true }.set(null, null)
        EasyUtils.RequestPermission(CAMERA)
        assertAnswer(CAMERA, false)
    }

    /**
     * The grant flips the check from false to true, and the request is then answered true.
     */
    @Test
    fun notificationPermissionOnTarget33Plus() {
        start()
        assertFalse(EasyUtils.IsNotificationPermissionGranted())
        app.grantPermissions(POST_NOTIFICATIONS)
        assertTrue(EasyUtils.IsNotificationPermissionGranted())
        EasyUtils.RequestNotificationPermission()
        assertAnswer(POST_NOTIFICATIONS, true)
    }

    @Test
    fun deepLinkOfLaunchAndNewIntent() {
        // The Uri comes from the launch intent, and a later newIntent replaces it.
        val controller = start(Intent(Intent.ACTION_VIEW, Uri.parse("game://level/3")))
        assertEquals("game://level/3", EasyUtils.GetDeeplink())
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("game://shop")))
        assertEquals("game://shop", EasyUtils.GetDeeplink())
        EasyUtils.ResetDeeplink()
        assertEquals("", EasyUtils.GetDeeplink())
    }

    /**
     * xxhdpi is 480 dpi, so the scale is 480 / 160 = 3.0; "night" makes dark mode true, and en-rUS
     * sets the locale.
     */
    @Test
    @Config(qualifiers = "en-rUS-night-xxhdpi")
    fun deviceAndAppInfo() {
        start()
        assertTrue(EasyUtils.GetInstallDate() >= 0)
        assertEquals(3.0f, EasyUtils.GetDeviceScale())
        assertEquals(34, EasyUtils.GetTargetSdk())
        assertTrue(EasyUtils.GetIsDarkMode())
        assertTrue(EasyUtils.GetStatusBarHeight() >= 0)
        // The first entry of the "Languages" array carries Code "en" and Country "US"; the older
        // call joins them with a hyphen.
        val language = JSONObject(EasyUtils.GetPreferredLanguages()).getJSONArray("Languages").getJSONObject(0)
        assertEquals("en US", language.getString("Code") + " " + language.getString("Country"))
        assertEquals("en-US", EasyUtils.GetPreferredLanguagesObsolete())
        assertTrue(EasyUtils.IsEmojiSafe())
    }

    @Test
    fun statusBarStyleSetsIconAppearance() {
        val activity = start().get()
        val bars = activity.window.insetsController!!
        EasyUtils.SetStatusBarStyle(false)
        // Masking with the flag checks only the light-status-bars bit and ignores the other
        // appearance bits.
        assertEquals(APPEARANCE_LIGHT_STATUS_BARS, bars.systemBarsAppearance and APPEARANCE_LIGHT_STATUS_BARS)
        // 0xff000000 is too big for an Int, so it is a Long; toInt keeps the low 32 bits, which
        // gives opaque black (-16777216).
        EasyUtils.SetStatusBarStyle(activity, false, 0xff000000.toInt())
        assertEquals(0, bars.systemBarsAppearance and APPEARANCE_LIGHT_STATUS_BARS)
    }

    @Test
    fun anrHookBlocksTheMainThreadLater() {
        start()
        // Running setup's queued tasks first leaves the Anr task as the next one scheduled.
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric's paused clock does not move on its own, so uptimeMillis still equals the
        // time of this call, and 5 seconds adds 5000 ms.
        EasyUtils.Anr(5)
        // The blocking runnable is only scheduled here; running it would hang the test.
        assertEquals(Duration.ofMillis(SystemClock.uptimeMillis() + 5000),
            shadowOf(Looper.getMainLooper()).nextScheduledTaskTime)
    }
}
