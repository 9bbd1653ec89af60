package text

import java.util.regex.Matcher

class RegexGroupList(private val matchResult: P0.c_2) : AbstractList<String>() {

    override val size: Int
        get() = (matchResult.a as Matcher).groupCount() + 1

    override fun contains(element: String): Boolean {
        return super.contains(element)
    }

    override fun get(index: Int): String {
        val result = (matchResult.a as Matcher).group(index)
        // A group that took no part in the match returns an empty string, never null.
        return if (result != null) result else ""
    }

    override fun indexOf(element: String): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: String): Int {
        return super.lastIndexOf(element)
    }
}
