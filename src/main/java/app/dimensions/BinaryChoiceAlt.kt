/*
 * Same two-entry mapping as BinaryChoice: string "0" gives code 0 and "1" gives 1.
 */
package app.dimensions

class BinaryChoiceAlt(
    label: String,
    code: Int
) : Dimension(label, code) {
    override fun valueMap(): Map<String, Int> {
        return mapOf(
            pair("0", 0),
            pair("1", 1),
        )
    }
}
