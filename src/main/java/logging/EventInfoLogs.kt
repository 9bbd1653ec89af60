package logging

/** The analytics logger. */
object EventInfoLogs : AppLogger("Analytics", "com.lorrafen.analytics")
