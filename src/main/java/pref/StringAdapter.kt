/*
 * Used only through the shared instance, because the constructor is private.
 */
package pref

import android.content.SharedPreferences
import android.content.SharedPreferences.Editor

class StringAdapter private constructor() : PreferenceAdapter<String> {
    override fun write(key: String, value: String, editor: Editor) {
        editor.putString(key, value)
    }

    override fun read(key: String, defaultValue: String, prefs: SharedPreferences): String {
        // getString is a platform call typed as nullable, so the elvis keeps the result non-null
        // by falling back to defaultValue.
        return prefs.getString(key, defaultValue) ?: defaultValue
    }

    companion object {
        @JvmField
        val instance: PreferenceAdapter<String> = StringAdapter()
    }
}
