package directory

import com.google.gson.annotations.SerializedName as FieldName

/**
 * One listed path with its size in bytes and a modification time.
 */
data class DirectoryEntry(
    @field:FieldName("name") val name: String,
    @field:FieldName("size") val size: Long,
    @field:FieldName("date") val date: Long,
)
