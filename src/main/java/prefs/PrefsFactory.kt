/*
 * Each entry point opens the named file in MODE_PRIVATE through preferences, and the platform
 * hands back the same instance for the same name.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * Opens the app's private [SharedPreferences] files.
 */
object PrefsFactory {
    fun preferences(context: Context, name: String): SharedPreferences {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    fun create(context: Context, name: String): SharedPreferences = preferences(context, name)

    fun getPreferences(context: Context, name: String): SharedPreferences = preferences(context, name)
}
