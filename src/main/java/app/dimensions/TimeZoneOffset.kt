/*
 * Encodes a time zone offset string of the form "UTC+hh:mm" to an integer code from 0 to 31, with
 * "other" at 0.
 */
package app.dimensions

class TimeZoneOffset(
    label: String,
    code: Int
) : Dimension(label, code) {
    override fun valueMap(): Map<String, Int> {
        // Codes follow list order, not offset order, so "UTC+02:00" is 1 while "UTC+00:00" is 12.
        // Keys must match the exact text, so "UTC+2:00" is not a key, and offsets missing from the
        // list, such as "UTC-09:00", have no entry.
        return mapOf(
            pair("other", 0),
            pair("UTC+02:00", 1),
            pair("UTC+01:00", 2),
            pair("UTC+05:30", 3),
            pair("UTC+03:00", 4),
            pair("UTC-05:00", 5),
            pair("UTC-03:00", 6),
            pair("UTC+09:00", 7),
            pair("UTC-04:00", 8),
            pair("UTC-06:00", 9),
            pair("UTC+07:00", 10),
            pair("UTC+08:00", 11),
            pair("UTC+00:00", 12),
            pair("UTC+05:00", 13),
            pair("UTC-07:00", 14),
            pair("UTC+04:00", 15),
            pair("UTC+06:00", 16),
            pair("UTC-08:00", 17),
            pair("UTC+10:00", 18),
            pair("UTC+11:00", 19),
            pair("UTC+13:00", 20),
            pair("UTC+12:00", 21),
            pair("UTC+04:30", 22),
            pair("UTC+05:45", 23),
            pair("UTC+03:30", 24),
            pair("UTC+06:30", 25),
            pair("UTC-10:00", 26),
            pair("UTC+10:30", 27),
            pair("UTC+09:30", 28),
            pair("UTC-01:00", 29),
            pair("UTC-02:30", 30),
            pair("UTC-03:30", 31),
        )
    }
}
