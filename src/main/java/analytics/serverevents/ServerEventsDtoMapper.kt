package analytics.serverevents

import analytics.serverevents.dto.ServerEventsResponse
import app.abtest.ServerEvent

/**
 * Events without a name or a service are dropped; missing params become an empty map.
 */
internal class ServerEventsDtoMapper {
    fun map(response: ServerEventsResponse): List<ServerEvent> =
        response.events.orEmpty().mapNotNull { dto ->
            val name = dto.name ?: return@mapNotNull null
            val service = dto.service ?: return@mapNotNull null
            ServerEvent(name, service, dto.params.orEmpty())
        }
}
