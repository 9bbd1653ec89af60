/*
 * Reads one value by key from the storage's current DataStore snapshot.
 */
package datastorage

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.firstOrNull

class GetSyncRunner(private val storage: JavaDataStorage, private val key: Preferences.Key<Any>) {

    /**
     * get by key
     */
    suspend fun run(): Any {
        val prefs = storage.dataStore.data.firstOrNull()
        // Both a missing key and a flow that emits nothing yield -1L.
        return prefs?.get(key) ?: -1L
    }
}
