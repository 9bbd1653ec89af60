package consent

import android.content.Context
import preferences.Preference
import storage.KeyValueStorage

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
            putAll(context.externalCacheDirs
                .mapIndexed { i, file -> "externalCacheDir_$i" to file })
            putAll(context.getExternalFilesDirs(null)
                .mapIndexed { i, file -> "externalFilesDir_$i" to file })
        }
    }

    fun readInitialCheck(): Preference<Boolean> =
        run { (source as KeyValueStorage).booleanPreference("isInitialCheckPassed") }
}
