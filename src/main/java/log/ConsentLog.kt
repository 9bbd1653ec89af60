package log

import logging.AppLogger

/** The consent module's logger. */
object ConsentLog : AppLogger("Consent", "com.lorrafen.consent")
