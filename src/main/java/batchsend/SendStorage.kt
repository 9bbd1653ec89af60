/*
 * Sends stored events to the tracking server and deletes them only when the server answers OK.
 * sendImmediate sends one record by id, and send sends a batch from the DAO. Both stop before any
 * request when the Adjust ID flow holds null. toEvent rebuilds each record's Bundle from its JSON
 * so that it can be sent again.
 */
package batchsend

import android.os.Bundle
import com.google.gson.JsonParser
import ets.EtsConnection
import ets.EtsEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import sender.BatchSendResult
import status.SendResult as ServerResult
import storage.EventStorage

/**
 * Sends stored events, one by id or the oldest in a batch, under the current Adjust ID, and
 * deletes what the server accepts; anything else stays stored for a later batch.
 */
internal class SendStorage(
    private val storage: EventStorage,
    private val connection: EtsConnection,
    private val appId: String,
    private val adjustId: StateFlow<String?>,
) {
    /**
     * The DAO is read from storage on each access.
     */
    private val dao get() = storage.dao

    suspend fun deleteAll() = storage.deleteAll()

    /**
     * This call and every DAO call below run on Dispatchers.IO, off the caller's thread.
     */
    suspend fun convertAllImmediateToGeneral() = withContext(Dispatchers.IO) { dao.convertAllImmediateToGeneral() }

    suspend fun sendImmediate(id: Long): SendResult {
        // A missing id gives EMPTY before the Adjust ID is checked, so no request is made.
        val record = withContext(Dispatchers.IO) { dao.getById(id) } ?: return SendResult.EMPTY
        val adid = adjustId.value ?: return SendResult.SKIP_NO_ADJUST_ID
        // The when covers every server result, and only OK deletes the record; every other result
        // leaves it stored.
        return when (connection.sendRequest(EtsEvent.SingleEvent(adid, appId, record.toEvent()))) {
            ServerResult.OK -> {
                withContext(Dispatchers.IO) { dao.deleteByIds(listOf(id)) }
                SendResult.SUCCEED
            }
            // DISABLED is reported as ERROR_PERSISTENT, while the two connection errors are
            // reported as skips.
            ServerResult.DISABLED -> SendResult.ERROR_PERSISTENT
            ServerResult.ERROR_CONNECTION_NOT_AVAILABLE -> SendResult.SKIP_NO_CONNECTION
            ServerResult.ERROR_SERVER_NOT_AVAILABLE -> SendResult.SKIP_SERVER_NA
        }
    }

    suspend fun send(batchSize: Int): BatchSendResult {
        val adid = adjustId.value ?: return BatchSendResult.NO_AD_ID
        // The DAO returns at most batchSize records.
        val records = withContext(Dispatchers.IO) { dao.getBatch(batchSize) }
        // An empty read ends the batch loop with NO_MORE_EVENTS and sends no request.
        if (records.isEmpty()) return BatchSendResult.NO_MORE_EVENTS
        return when (connection.sendRequest(EtsEvent.BatchEvent(adid, appId, records.map { it.toEvent() }))) {
            ServerResult.OK -> {
                // Only the ids that were sent are deleted, so events stored while the request ran
                // are kept.
                withContext(Dispatchers.IO) { dao.deleteByIds(records.map { it.id }) }
                BatchSendResult.SUCCESS
            }
            ServerResult.DISABLED -> BatchSendResult.DISABLED
            ServerResult.ERROR_CONNECTION_NOT_AVAILABLE -> BatchSendResult.NO_CONNECTION
            ServerResult.ERROR_SERVER_NOT_AVAILABLE -> BatchSendResult.SERVER_ERROR
        }
    }

    /** Reads the params back from the JSON that BundleSerializer wrote. */
    private fun EventRecord.toEvent(): StoredEvent {
        val params = Bundle()
        // Every value must be a JSON primitive. A number whose text has a '.' becomes a double, so
        // "1.5" gives 1.5, while "3" becomes the long 3.
        JsonParser.parseString(data).asJsonObject.entrySet().forEach { (key, value) ->
            val primitive = value.asJsonPrimitive
            when {
                primitive.isBoolean -> params.putBoolean(key, primitive.asBoolean)
                primitive.isNumber && '.' in primitive.asString -> params.putDouble(key, primitive.asDouble)
                primitive.isNumber -> params.putLong(key, primitive.asLong)
                else -> params.putString(key, primitive.asString)
            }
        }
        // The stored timestamp is passed on, so the event keeps the time it was first tracked.
        return StoredEvent(params, eventName, timestamp)
    }
}
