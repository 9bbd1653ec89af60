/*
 * Adapter for any value the converter can turn into text: write stores the serialize output as a
 * string, and read parses it back.
 */
package preference

import android.content.SharedPreferences
import android.content.SharedPreferences.Editor
import pref.PreferenceAdapter
import settings.Serialization.ValueConverter

/**
 * Stores values as the text that [converter] makes of them.
 */
class FactoryAdapter(private val converter: ValueConverter) : PreferenceAdapter<Any> {
    override fun write(key: String, value: Any, editor: Editor) {
        editor.putString(key, converter.serialize(value))
    }

    /**
     * An absent key skips the converter and returns defaultValue.
     */
    override fun read(key: String, defaultValue: Any, prefs: SharedPreferences): Any =
        prefs.getString(key, null)?.let { converter.deserialize(it) } ?: defaultValue
}
