package enums

import app.consent.settings.ConsentState as CodedEnum
import settings.Serialization.ValueConverter

class EnumConverter : ValueConverter {
    override fun deserialize(value: String): CodedEnum =
        value.toIntOrNull().let { code ->
            CodedEnum.values().find { it.code == code }
                ?: CodedEnum.UNKNOWN
        }

    override fun serialize(value: Any): String = (value as CodedEnum).code.toString()
}
