/*
 * Encodes network type strings to codes 0 to 7, with "other" at 0.
 */
package app.dimensions

/**
 * 1	wifi
 * 2	mobile
 * 3	none
 * 4	Cable/DSL
 * 5	wifi_vpn
 * 6	Cellular
 * 7	mobile_vpn
 */
class NetworkType(
    label: String,
    code: Int
) : Dimension(label, code) {
    override fun valueMap(): Map<String, Int> {
        // Keys are case-sensitive, so each accepted spelling is listed separately: "wifi" and
        // "WIFI" both give 1, and "mobile", "Mobile" and "MOBILE" all give 2.
        return mapOf(
            pair("other", 0),
            pair("wifi", 1),
            pair("WIFI", 1),
            pair("mobile", 2),
            pair("Mobile", 2),
            pair("MOBILE", 2),
            pair("none", 3),
            pair("Cable/DSL", 4),
            pair("wifi_vpn", 5),
            pair("Cellular", 6),
            pair("CELLULAR", 6),
            pair("mobile_vpn", 7),
        )
    }
}
