/*
 * Presents a MatchResult's groups as a list of strings, with index 0 holding the whole match.
 */
package text

class RegexGroupList(private val matchResult: MatchResult) : AbstractList<String>() {

    override val size: Int
        get() = matchResult.groups.size

    override fun contains(element: String): Boolean {
        return super.contains(element)
    }

    override fun get(index: Int): String {
        // A group that took no part in the match reads as "", the same as an empty capture.
        val result = matchResult.groups[index]?.value
        return if (result != null) result else ""
    }

    override fun indexOf(element: String): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: String): Int {
        return super.lastIndexOf(element)
    }
}
