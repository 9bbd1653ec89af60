/*
 * Indents every line by four spaces, or strips a "|" margin that follows leading whitespace; both
 * join the lines with "\n".
 */
package text

// prefixes every line with four spaces
fun String.prependIndent(): String = lineSequence().map { "    " + it }.joinToString("\n")

fun String.trimMargin(): String {
    val marginPrefix = "|"
    if (marginPrefix.isBlank()) throw IllegalArgumentException("marginPrefix must be non-blank string.")
    val indentMapper = {lines: List<String> ->
        val resultLines = ArrayList<String>()

        lines.forEachIndexed { index, line ->
            val lineValue = when {
                // Example: "\n  |a\n  b\n" gives "a\n  b": the blank first and last lines are
                // dropped, and the line without a margin stays unchanged.
                index != 0 && index != lines.lastIndex || !line.isBlank() -> {
                    val firstNonWhitespace = line.indexOfFirst { !it.isWhitespace() }
                    when {
                        // An all-whitespace inner line is kept unchanged.
                        firstNonWhitespace == -1 -> null
                        line.startsWith(marginPrefix, firstNonWhitespace) ->
                            line.substring(firstNonWhitespace + marginPrefix.length)
                        else -> null
                    } ?: line
                }
                // blank first and last lines are dropped
                else -> null
            }
            if (lineValue != null) resultLines.add(lineValue)
        }
        resultLines
    }
    return indentMapper.invoke(lineSequence().toList()).joinToString("\n")
}
