package settings

object Serialization {
    /**
     * Turns a stored value to and from its text form.
     */
    interface ValueConverter {
        fun deserialize(value: String): Any

        fun serialize(value: Any): String
    }
}
