package callbacks

/**
 * Something that can take the user one step back.
 */
interface Navigable {
    fun navigateBack()
}
