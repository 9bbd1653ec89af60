package timeutil

import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

/** Converts [value] from one unit to another; TimeUnit.convert truncates and saturates at Long bounds. */
fun convertTime(value: Long, from: DurationUnit, to: DurationUnit): Long =
    to.toTimeUnit().convert(value, from.toTimeUnit())
