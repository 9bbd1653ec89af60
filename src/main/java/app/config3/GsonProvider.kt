package app.config3

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import app.config2.ConfigDto
import app.config2.TriggersConfigDeserializer
import app.config2.TriggersDto
import kotlinx.coroutines.CoroutineScope

/**
 * Builds the [Gson] used for configs: its [ConfigDto] adapter comes from a
 * Gson that knows the triggers deserializer.
 */
object GsonProvider {

    /**
     * The inner Gson builds ConfigDto by reflection and reads TriggersConfigDto fields through the
     * registered deserializer. The outer Gson reuses that adapter. Each call builds a new pair.
     */
    val gson: suspend CoroutineScope.() -> Gson = {
        GsonBuilder()
            .registerTypeAdapter(
                TriggersDto.TriggersConfigDto::class.java,
                TriggersConfigDeserializer()
            )
            .create()
            .let { delegate ->
                GsonBuilder()
                    .registerTypeAdapter(
                        ConfigDto::class.java,
                        delegate.getAdapter(TypeToken.get(ConfigDto::class.java))
                    )
                    .create()
            }
    }
}
