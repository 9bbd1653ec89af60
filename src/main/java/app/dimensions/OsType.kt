/*
 * Encodes the operating system name: "android" is code 1 and "other" is 0.
 */
package app.dimensions

/**
 * 1	android
 */
class OsType(
    label: String,
    code: Int
) : Dimension(label, code) {
    override fun valueMap(): Map<String, Int> {
        return mapOf(
            pair("other", 0),
            pair("android", 1),
        )
    }
}
