/*
 * Reads one snapshot of the storage's DataStore and returns every key/value pair in it.
 */
package datastorage

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.firstOrNull

class GetAllSyncRunner(private val storage: JavaDataStorage) {

    /**
     * get all pairs
     */
    suspend fun run(): Map<Preferences.Key<*>, Any> {
        val prefs = storage.dataStore.data.firstOrNull()
        // If the flow ends without emitting, the result is an empty map.
        return prefs?.asMap() ?: mapOf()
    }
}
