package navigation

/**
 * Which part of the privacy settings page is opened.
 *
 * @property id value stored in the fragment arguments
 */
enum class OpenMode(@JvmField val id: Int) {
    MAIN(0),
    CCPA(1);

    companion object {
        @JvmField
        val DEFAULT = MAIN

        @JvmField
        val NEW_LINK = CCPA
    }
}
