package mathutil

/** Largest millisecond count a Duration keeps (the stdlib's MAX_MILLIS). */
private const val MAX_MILLIS = Long.MAX_VALUE / 2

/** Clamps a millisecond value to ±(Long.MAX_VALUE / 2), the range of the infinite Duration form. */
fun coerceMillis(millis: Long): Long = millis.coerceIn(-MAX_MILLIS, MAX_MILLIS)
