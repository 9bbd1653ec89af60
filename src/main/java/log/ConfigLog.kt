package log

import logging.AppLogger

/** The remote config's logger. */
object ConfigLog : AppLogger("Config", "com.lorrafen.config")
