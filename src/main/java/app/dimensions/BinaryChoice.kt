/*
 * Maps the strings "0" and "1" to dimension codes 0 and 1.
 */
package app.dimensions

class BinaryChoice(
    label: String,
    code: Int,
) : Dimension(label, code) {
    override fun valueMap(): Map<String, Int> {
        return mapOf(
            pair("0", 0),
            pair("1", 1),
        )
    }
}
