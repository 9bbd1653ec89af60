/*
 * Splits a string into lines lazily, treating "\n", "\r" and "\r\n" as breaks. hasNext scans ahead
 * and caches the line end and the break length. next returns the cached slice and skips past the
 * break, so a trailing break yields one final empty line, and an empty string yields one empty
 * line.
 */
package text

internal class LineSequenceIterator(private val string: String): Iterator<String> {
    // -1 for unknown, 0 for done, 1 for continue
    private var state = -1
    private var nextStart = 0
    private var matchStart = 0
    private var separatorLength = 0

    override fun hasNext(): Boolean {
        if (state == -1) {
            if (separatorLength < 0) {
                state = 0
                return false
            }

            // find the end of the line and the length of its line break (-1 for the last line)
            var lineEnd = string.length
            var delimLen = -1
            for (index in nextStart until string.length) {
                val ch = string[index]
                if (ch == '\n' || ch == '\r') {
                    delimLen = if (ch == '\r' && index + 1 < string.length && string[index + 1] == '\n') 2 else 1
                    lineEnd = index
                    break
                }
            }

            state = 1
            // A value of -1 marks the last line, so the following hasNext reports done. Example:
            // "a\r\nb" gives "a" with length 2, then "b" with -1.
            separatorLength = delimLen
            matchStart = lineEnd
            return true
        }
        return state == 1
    }

    override fun next(): String {
        if (!hasNext()) throw NoSuchElementException()
        val result = string.substring(nextStart, matchStart)
        state = -1
        nextStart = matchStart + separatorLength
        return result
    }
}
