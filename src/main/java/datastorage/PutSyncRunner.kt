/*
 * Stores a Long under a key in one atomic DataStore edit. The call returns the preferences
 * snapshot that results from the write.
 */
package datastorage

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

class PutSyncRunner(private val storage: JavaDataStorage, private val key: Preferences.Key<Any>, private val value: Long) {

    /**
     * put by key/value pair
     */
    suspend fun run(): Preferences {
        return storage.dataStore.edit { preferences ->
            preferences[key] = value
        }
    }
}
