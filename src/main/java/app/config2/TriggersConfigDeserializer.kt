/*
 * Gson deserializer for TriggersConfigDto that reads the same JSON object twice. The first pass
 * goes through the context into ModuleTriggersConfigDto for its declared fields. The second pass
 * scans keys starting with "p_" for uniformly typed value lists. Both results are packed into one
 * object.
 */
package app.config2

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import model.ElementType
import java.lang.reflect.Type

class TriggersConfigDeserializer : JsonDeserializer<TriggersDto.TriggersConfigDto> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext,
    ): TriggersDto.TriggersConfigDto {
        // A null element is rejected with JsonParseException before any field is read.
        val jsonObject = json?.asJsonObject ?: throw JsonParseException("Expected a JsonObject for TriggersConfigDto")

        val moduleTriggersConfig: TriggersDto.ModuleTriggersConfigDto = context.deserialize(
            jsonObject, TriggersDto.ModuleTriggersConfigDto::class.java)

        // Keeps only "p_" arrays whose elements all share one type
        val allTriggers = jsonObject
            .entrySet()
            .filter { (key, value) -> key.startsWith("p_") && value is JsonArray }
            .mapNotNull { (key, value) ->
                val list = value.asJsonArray
                // An empty array becomes an empty list here and is then dropped at the filter
                // below, so it never reaches the map.
                val values: List<Any>? = when (list.isEmpty()) {
                    true -> emptyList()
                    else -> {
                        val elementType = ElementType.of(list[0])
                        when {
                            elementType == null -> null
                            // The first element fixes the type, so if any later element classifies
                            // differently, such as a STRING after an INT, the whole key is
                            // dropped.
                            !list.all { ElementType.of(it) == elementType } -> null
                            else -> when (elementType) {
                                ElementType.INT -> list.map { it.asInt }
                                ElementType.DOUBLE -> list.map { it.asDouble }
                                ElementType.STRING -> list.map { it.asString }
                            }
                        }
                    }
                }
                return@mapNotNull if (values.isNullOrEmpty()) null else key to values
            }
            .toMap(LinkedHashMap<String, List<Any>>())
            .ifEmpty { null }

        return TriggersDto.TriggersConfigDto(moduleTriggersConfig, allTriggers)
    }
}
