/*
 * Room access to the events table, which buffers analytics events: insert, count, read in id
 * order, and delete by id, by age or all.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import batchsend.EventRecord
import kotlinx.coroutines.flow.Flow

@Dao
interface EtsDao {
    @Query("SELECT COUNT(*) FROM events")
    fun observeCount(): Flow<Long>

    @Insert
    fun insert(event: EventRecord): Long

    @Query("SELECT * FROM events WHERE id = :id")
    fun getById(id: Long): EventRecord?

    /** The oldest events first. */
    @Query("SELECT * FROM events ORDER BY id LIMIT :limit")
    fun getBatch(limit: Int): List<EventRecord>

    /**
     * Returns the rows removed; ids with no row are skipped.
     */
    @Query("DELETE FROM events WHERE id IN (:ids)")
    fun deleteByIds(ids: List<Long>): Int

    @Query("UPDATE events SET immediate = 0 WHERE immediate = 1")
    fun convertAllImmediateToGeneral(): Int

    /**
     * The comparison is strict, so an event stamped exactly at timestampMs is kept.
     */
    @Query("DELETE FROM events WHERE timestamp < :timestampMs")
    fun deleteOlderThan(timestampMs: Long): Int

    @Query("DELETE FROM events")
    fun deleteAll()
}
