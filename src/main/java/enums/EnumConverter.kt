/*
 * Maps a ConsentState to the text of its code and back. Text that is not an integer, or that
 * matches no code, reads as UNKNOWN.
 */
package enums

import app.consent.settings.ConsentState
import settings.Serialization.ValueConverter

class EnumConverter : ValueConverter {
    override fun deserialize(value: String): ConsentState =
        value.toIntOrNull().let { code ->
            ConsentState.values().find { it.code == code }
                ?: ConsentState.UNKNOWN
        }

    override fun serialize(value: Any): String = (value as ConsentState).code.toString()
}
