package model

import com.google.gson.JsonElement

/** The kind of a JSON primitive in a trigger list. */
enum class ElementType {
    INT, DOUBLE, STRING;

    companion object {
        /** INT for a whole number, DOUBLE for another number, STRING for a string, else null. */
        fun of(element: JsonElement): ElementType? {
            if (!element.isJsonPrimitive) return null
            val primitive = element.asJsonPrimitive
            return when {
                primitive.isString -> STRING
                primitive.isNumber -> if (primitive.asString.toIntOrNull() != null) INT else DOUBLE
                else -> null
            }
        }
    }
}
