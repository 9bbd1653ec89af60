/*
 * Gives the full screen size in pixels, or null when no WindowManager can be obtained.
 */
package app.util

import android.content.Context
import android.graphics.Point
import android.os.Build
import app.util.AndroidUtils.getWindowManager

internal val Context.screenSize: Point?
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // From API 30 the size comes from the application context's current window bounds.
        getWindowManager(applicationContext)?.currentWindowMetrics?.bounds?.run {
            Point(width(), height())
        }
    } else {
        @Suppress("DEPRECATION")
        getWindowManager(this)?.let { manager ->
            val display = manager.defaultDisplay
            // getRealSize fills the Point in place and includes system decoration areas.
            Point().also { display.getRealSize(it) }
        }
    }
