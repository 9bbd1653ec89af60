/*
 * Stores a nullable Int in SharedPreferences; null removes the key, and a missing key reads as the
 * given default rather than 0.
 */
package pref

import android.content.SharedPreferences
import android.content.SharedPreferences.Editor

object IntSerializer : PreferenceAdapter<Int?> {
    override fun write(key: String, value: Int?, editor: Editor) {
        if (value == null) {
            editor.remove(key)
        } else {
            editor.putInt(key, value)
        }
    }

    override fun read(key: String, defaultValue: Int?, prefs: SharedPreferences): Int? {
        return if (prefs.contains(key)) prefs.getInt(key, 0) else defaultValue
    }
}
