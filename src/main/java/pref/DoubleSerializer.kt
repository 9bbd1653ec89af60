/*
 * Stores a nullable Double in SharedPreferences as a long holding its raw bits, so finite values
 * round-trip exactly; null, NaN and infinities remove the key instead.
 */
package pref

import android.content.SharedPreferences
import android.content.SharedPreferences.Editor

object DoubleSerializer : PreferenceAdapter<Double?> {
    override fun write(key: String, value: Double?, editor: Editor) {
        if (value == null || value.isNaN() || value.isInfinite()) {
            editor.remove(key)
        } else {
            editor.putLong(key, java.lang.Double.doubleToLongBits(value))
        }
    }

    override fun read(key: String, defaultValue: Double?, prefs: SharedPreferences): Double? {
        var result = defaultValue
        if (prefs.contains(key)) {
            var fromBits: Double? = null
            // A value not stored as a long makes getLong throw; the error is swallowed and the
            // string fallback below is tried.
            try {
                fromBits = Double.fromBits(prefs.getLong(key, 0L))
            } catch (t: Throwable) {
            }
            // values stored as strings are parsed when they can't be read as bits
            val parsed = if (fromBits == null) {
                try {
                    // For example a stored string "2.5" reads as 2.5, while unparsable text yields
                    // null and the default is kept.
                    val text = runCatching { prefs.getString(key, "") }.getOrNull()
                    text?.toDouble()
                } catch (t: Throwable) {
                    null
                }
            } else fromBits
            if (parsed != null) {
                result = parsed
            }
        }
        return result
    }
}
