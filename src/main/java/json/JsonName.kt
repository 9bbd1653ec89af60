package json

/** The JSON key of a config field: Gson's own annotation. */
typealias JsonName = com.google.gson.annotations.SerializedName
