package app.stabilitylog

import logging.AppLogger

/** The stability module's logger. */
object AppLoggerHolder : AppLogger("Stability", "com.lorrafen.stability")
