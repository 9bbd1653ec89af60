/*
 * Encodes the installer package name: only the exact string "com.android.vending" has code 1, and
 * "other" is 0.
 */
package app.dimensions

/**
 * 1	com.android.vending
 */
class InstallerStore(
    label: String,
    code: Int
) : Dimension(label, code) {
    override fun valueMap(): Map<String, Int> {
        return mapOf(
            pair("other", 0),
            pair("com.android.vending", 1),
        )
    }
}
