package analytics4

import logging.AppLogger

/** Logger module for the ETS tracker. */
object EtsTrackerModule : AppLogger("EtsTrackerModule", "com.lorrafen.analytics.ets")
