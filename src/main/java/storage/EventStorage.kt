package storage

import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dao.EtsDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import modifiers.BundleSerializer

/** The stored events and the Gson that writes their params. */
class EventStorage(val dao: EtsDao) {
    val serializer: Gson = GsonBuilder().registerTypeAdapter(Bundle::class.java, BundleSerializer()).create()

    suspend fun deleteAll() = withContext(Dispatchers.IO) { dao.deleteAll() }
}
