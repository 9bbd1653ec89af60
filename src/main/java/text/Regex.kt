/*
 * Wraps a compiled java.util.regex Pattern. matches requires the whole input to match, and replace
 * substitutes every match, allowing $ group references in the replacement.
 */
package text

import java.io.Serializable
import java.util.regex.Pattern

internal class Regex(pattern: String) : Serializable {
    private val pattern: Pattern

    init {
        this.pattern = Pattern.compile(pattern)
    }

    fun matches(input: String): Boolean {
        val m = pattern.matcher(input)
        return m.matches()
    }

    fun replace(input: String, replacement: String) : String {
        val m = pattern.matcher(input)
        return m.replaceAll(replacement)
    }

    override fun toString(): String {
        return pattern.toString()
    }
}
