package logging

import java.util.logging.Level

/** The root of the plug-in's loggers: its level is the switch for all of them. */
object ConsentLogger : AppLogger("Consent", "com.lorrafen") {
    override var level: Level
        get() = super.level
        set(value) {
            super.level = value
            all.forEach { it.enabled = value != Level.OFF }
        }
}
