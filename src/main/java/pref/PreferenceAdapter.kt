package pref

import android.content.SharedPreferences
import android.content.SharedPreferences.Editor

/**
 * The shown implementations remove the key when given null, so later reads fall back to the
 * default.
 */
interface PreferenceAdapter<T> {
    /**
     * Writes [value] under the [key] into the [editor].
     *
     */
    fun write(key: String, value: T, editor: Editor)

    /**
     * Extracts the value associated with the [key] from the [prefs].
     *
     */
    fun read(key: String, defaultValue: T, prefs: SharedPreferences): T
}
