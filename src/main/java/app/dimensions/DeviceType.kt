/*
 * Encodes a device type string as an integer code, with "other" at 0 and phone, tablet and server
 * at 1 to 3.
 */
package app.dimensions

/**
 * 1	phone
 * 2	tablet
 * 3	server
 */
class DeviceType(
    label: String,
    code: Int
) : Dimension(label, code) {
    override fun valueMap(): Map<String, Int> {
        return mapOf(
            pair("other", 0),
            pair("phone", 1),
            pair("tablet", 2),
            pair("server", 3),
        )
    }
}
