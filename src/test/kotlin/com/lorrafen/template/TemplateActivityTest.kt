package com.lorrafen.template

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import android.os.Process
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager.LayoutParams
import app.template.SystemUiWatcher
import com.lorrafen.wrappers.EasyUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess

/** The Unity host: window policy, bars kept right, lifecycle forwarded, process ends on quit. */
@RunWith(RobolectricTestRunner::class)
class TemplateActivityTest {
    @Test
    fun hostsUnityWithStatusBarShownAndNavigationHidden() {
        val controller = Robolectric.buildActivity(
            TemplateActivity::class.java, Intent().putExtra("level", 3)).setup()
        val activity = controller.get()
        val window = activity.window
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        val flags = window.attributes.flags
        assertEquals(0, flags and (LayoutParams.FLAG_FULLSCREEN or LayoutParams.FLAG_TRANSLUCENT_STATUS))
        assertEquals(LayoutParams.FLAG_LAYOUT_NO_LIMITS, flags and LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        val bars = window.insetsController!!
        val status = WindowInsets.Type.statusBars()
        val nav = WindowInsets.Type.navigationBars()
        assertEquals(status, bars.requestedVisibleTypes and (status or nav))

        // The system shows the navigation bar and hides the status bar: the watcher undoes it.
        bars.show(nav); bars.hide(status)
        window.decorView.dispatchApplyWindowInsets(WindowInsets.Builder()
            .setVisible(nav, true).setVisible(status, false).build())
        assertEquals(status, bars.requestedVisibleTypes and (status or nav))

        // Lifecycle reaches WrapperAndroid: launch extras are read on create, cleared on pause.
        assertEquals("{\"level\":3}", EasyUtils.GetLaunchParameters())
        window.statusBarColor = 0xff112233.toInt()
        controller.pause()
        assertEquals("{}", EasyUtils.GetLaunchParameters())
        assertTrue(activity.isStateCached)
        assertEquals(0xff112233.toInt(), activity.cachedStatusBarColor)

        // Before API 30 the system-UI watcher shows the status bar with the cached colour again.
        window.statusBarColor = 0
        SystemUiWatcher(activity, window.decorView).onSystemUiVisibilityChange(View.SYSTEM_UI_FLAG_FULLSCREEN)
        assertEquals(4866, window.decorView.systemUiVisibility and 0xffff)
        assertEquals(0xff112233.toInt(), window.statusBarColor)

        activity.onUnityPlayerQuitted()
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
