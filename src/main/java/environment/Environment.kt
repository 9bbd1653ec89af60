package environment

import android.content.Context
import android.content.SharedPreferences
import consent.ConsentModule

/** The process environment: the battery module's settings in the app's own prefs. */
internal class Environment private constructor(private val context: Context) {
    fun settings(): SharedPreferences = context.getSharedPreferences("com.lorrafen.battery.BATTERY_SETTINGS", Context.MODE_PRIVATE)

    companion object {
        fun instance() = Environment(ConsentModule.context)
    }
}
