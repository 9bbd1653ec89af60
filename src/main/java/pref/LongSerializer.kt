/*
 * Stores Long preference values with the platform's long type; read returns defaultValue only
 * while the key is absent.
 */
package pref

import android.content.SharedPreferences
import android.content.SharedPreferences.Editor

object LongSerializer : PreferenceAdapter<Long> {
    override fun write(key: String, value: Long, editor: Editor) {
        editor.putLong(key, value)
    }

    override fun read(key: String, defaultValue: Long, prefs: SharedPreferences): Long {
        return prefs.getLong(key, defaultValue)
    }
}
