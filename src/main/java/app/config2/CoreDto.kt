/*
 * Maps the core block, which holds one Int read from time_session_relay.
 */
package app.config2

import com.google.gson.annotations.SerializedName

data class CoreDto(
    @SerializedName("time_session_relay")
    val timeValriVikSec: Int? = null,
)
