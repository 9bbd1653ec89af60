/*
 * Stores a nullable Boolean in SharedPreferences; writing null removes the key, and a missing key
 * reads as the given default.
 */
package pref

import android.content.SharedPreferences
import android.content.SharedPreferences.Editor

object BooleanSerializer : PreferenceAdapter<Boolean?> {
    override fun write(key: String, value: Boolean?, editor: Editor) {
        if (value == null) {
            editor.remove(key)
        } else {
            editor.putBoolean(key, value)
        }
    }

    override fun read(key: String, defaultValue: Boolean?, prefs: SharedPreferences): Boolean? {
        // The false fallback is never used, since the key is known to exist.
        return if (prefs.contains(key)) prefs.getBoolean(key, false) else defaultValue
    }
}
