package theme

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

/**
 * Day/night mode of a consent screen: dark, light, or the system's when null.
 */
object ThemeMode {
    fun apply(activity: AppCompatActivity, dark: Boolean?) {
        activity.delegate.localNightMode = when (dark) {
            true -> AppCompatDelegate.MODE_NIGHT_YES
            false -> AppCompatDelegate.MODE_NIGHT_NO
            null -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
    }
}
