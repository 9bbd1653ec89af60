/*
 * Adds a fallback read to MutablePreferences, returning default when the key holds no value.
 */
package datastorage

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import java.io.Serializable

fun MutablePreferences.getOrDefault(key: Preferences.Key<Any>, default: Serializable): Any = this[key] ?: default
