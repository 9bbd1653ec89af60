/*
 * Stores one analytics event as a record and, for immediate events, passes the new row ID to the
 * send flow.
 */
package batchsend

import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import events.AnalyticsEvent as RegisterEvent

internal class SaveEventBlock(
    private val controller: EventRegistrationController,
    private val event : RegisterEvent
) : suspend (CoroutineScope) -> Unit {
    //This is the real save worker
    override suspend operator fun invoke(scope: CoroutineScope){
        val storage = controller.eventStorage
        val encoder = storage.serializer
        // The params are serialized as a Bundle into a string for the record's data field.
        val eventString = encoder.toJson(event.params, Bundle::class.java)
        val eventData = EventRecord(
            eventName = event.eventName,
            data = eventString,
            immediate = event.isImmediate,
            timestamp = event.timestamp
        )
        val dbId = storage.dao.insert(eventData)
        controller.logger.info { "[REG] Event registered, id: $dbId, event: $event" }
        if (event.isImmediate){
            // The ID is emitted only after the insert, so it already refers to a stored row.
            controller.sendFlow.emit(dbId)
        }
    }
}
