package batchsend

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One stored event: its name, params as JSON, the immediate flag and the event time.
 */
@Entity(tableName = "events")
data class EventRecord(
    val eventName: String,
    val data: String,
    val immediate: Boolean,
    val timestamp: Long,
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
)
