package logging

/** Loggers of the modules that have no holder of their own. */
object Loggers {
    val fcm = AppLogger("Fcm", "com.lorrafen.fcm")
}
