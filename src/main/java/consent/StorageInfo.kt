package consent

import android.content.Context
import pref.Preference
import prefs.PreferenceStore as KeyValueStorage

/**
 * Holds either a [Context], for listing the app directories, or a [KeyValueStorage], for the initial check flag.
 */
internal class StorageInfo {

    /**
     * Which accessor works depends on the constructor used; the other one fails with a
     * ClassCastException.
     */
    private val source: Any

    constructor(storage: KeyValueStorage) {
        source = storage
    }

    constructor(context: Context) {
        source = context
    }

    /**
     * Insertion order is kept; external entries are indexed from 0 per volume, e.g.
     * externalCacheDir_0, externalCacheDir_1.
     */
    fun collectDirectories(): LinkedHashMap<String, Any> = run {
        val context = source as Context

        linkedMapOf<String, Any>().apply {
            put("cacheDir", context.cacheDir)
            put("codeCacheDir", context.codeCacheDir)
            put("filesDir", context.filesDir)
            // A volume that is not mounted has a null entry, which is left out.
            putAll(context.externalCacheDirs
                .mapIndexedNotNull { i, file -> file?.let { "externalCacheDir_$i" to it } })
            putAll(context.getExternalFilesDirs(null)
                .mapIndexedNotNull { i, file -> file?.let { "externalFilesDir_$i" to it } })
        }
    }

    fun readInitialCheck(): Preference<Boolean> =
        run { (source as KeyValueStorage).booleanPreference("isInitialCheckPassed") }
}
