/*
 * Gson-serializable record of one path with its byte size and timestamp.
 */
package directory

import com.google.gson.annotations.SerializedName

data class DirectoryEntry(
    @field:SerializedName("name") val name: String,
    @field:SerializedName("size") val size: Long,
    @field:SerializedName("date") val date: Long,
)
