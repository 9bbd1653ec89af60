package batterylog

import logging.AppLogger

/** The battery tracker's logger. */
object BatteryLogs : AppLogger("Battery", "com.lorrafen.battery")
