/*
 * Wraps a Preferences DataStore named after the storage, giving a blocking edit entry point
 * alongside the DataStore itself. The delegate builds the store once per name and, through
 * SharedPreferencesMigration, pulls in values from the SharedPreferences file of the same name.
 * editSync runs a suspend edit on the calling thread and uses a per-thread flag to reject
 * re-entry.
 */
package datastorage

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import app.typesystem.TypeSystemUtils.createDefaultContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.EmptyCoroutineContext

class JavaDataStorage internal constructor(context: Context, val name: String) {
    /**
     * The store's coroutines run on Dispatchers.IO combined with the context from
     * createDefaultContext.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
        name = name,
        produceMigrations = { appContext ->
            listOf(SharedPreferencesMigration(appContext, name))
        },
        scope = CoroutineScope(Dispatchers.IO + createDefaultContext())
    )

    /**
     * Resolved once from the context passed to the constructor, so every runner that uses this
     * storage shares one store.
     */
    val dataStore = context.dataStore

    /**
     * Whether the current thread is inside an `editSync` call.
     * Nested calls would deadlock, since `editSync` blocks until the edit completes,
     * so they fail fast instead.
     */
    private val inEdit = ThreadLocal<Boolean>()

    fun editSync(block: MutablePreferences.() -> Unit) {
        // runBlocking holds the calling thread until the edit finishes, so the flag is set and
        // cleared on that same thread.
        runBlocking(EmptyCoroutineContext) {
            // On a thread that has never edited, get() returns null, which takes the else branch.
            when (inEdit.get()) {
                true -> {
                    throw IllegalStateException("Don't call JavaDataStorage.edit() from within an existing edit() callback.\n" +
                            "This causes deadlocks, and is generally indicative of a code smell.\n" +
                            "Instead, either pass around the initial `MutablePreferences` instance, or don't do everything in a single callback. ")
                }
                else -> {
                    inEdit.set(true)
                    try {
                        dataStore.edit { block(it) }
                    } finally {
                        // Reset in finally so that a block that throws does not leave the thread
                        // marked as editing.
                        inEdit.set(false)
                    }
                }
            }
        }
    }
}
