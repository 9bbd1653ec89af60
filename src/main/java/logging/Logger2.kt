package logging

/** The session and lifecycle logger. */
object Logger2 : AppLogger("Lifecycle", "com.lorrafen.lifecycle")
