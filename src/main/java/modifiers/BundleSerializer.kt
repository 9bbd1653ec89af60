/*
 * Gson serializer that flattens a Bundle into one JsonObject, with one property per key. Strings,
 * numbers and booleans keep their JSON types, and any other value becomes its toString text.
 */
package modifiers

import android.os.Bundle
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class BundleSerializer : JsonSerializer<Bundle> {
    override fun serialize(src: Bundle, typeOfSrc: Type, context: JsonSerializationContext): JsonObject {
        val json = JsonObject()
        with(src) {
            // The ?.let skips keys whose value is null, so those keys are absent from the JSON.
            keySet().map { key -> get(key)?.let {
                when (it) {
                    is String -> json.addProperty(key, it)
                    is Number -> json.addProperty(key, it)
                    is Boolean -> json.add(key, JsonPrimitive(it))
                    else -> json.addProperty(key, it.toString())
                }
            }
            }
        }
        return json
    }
}
