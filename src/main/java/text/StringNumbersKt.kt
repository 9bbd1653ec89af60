package text

fun String.toIntOrNull(): Int? {
    val radix = 10
    val start: Int
    val isNegative: Boolean
    val limit: Int

    val len = length
    if (len == 0) return null

    val firstChar = this[0]
    if (firstChar < '0') { // Possible leading "+" or "-"
        if (firstChar == '+') {
            isNegative = false
            start = 1
        }
        else if (firstChar == '-') {
            isNegative = true
            start = 1
        }
        else return null
        if (len == 1) // no digits in the rest of the string
        return null
    }
    else {
        start = 0
        isNegative = false
    }

    // the result is accumulated as a negative number so that Int.MIN_VALUE fits
    limit = if (isNegative) Int.MIN_VALUE else -Int.MAX_VALUE

    // This is checked before multiplying so result * 10 cannot overflow. For a positive number the
    // limit is -2147483647 and this value is -214748364.
    val minValueDividedByRadix = limit / radix
    var result = 0

    for(i in start until len) {
        // Any character that is not a radix-10 digit, including a space, returns null.
        val digit = Character.digit(this[i].toInt(), radix)
        if (digit < 0) return null
        if (result < minValueDividedByRadix) {
            return null
        }
        result *= radix
        // Keeps the subtraction within the limit. "2147483648" fails here, while "-2147483648"
        // passes.
        if (result < limit + digit)
            return null

        result -= digit
    }

    return if (isNegative)
        result
    else
        -result
}
