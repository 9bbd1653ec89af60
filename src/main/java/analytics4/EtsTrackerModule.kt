package analytics4

import analytics3.AppLogger

/** Logger module for the ETS tracker. */
object EtsTrackerModule : AppLogger("EtsTrackerModule", "com.lorrafen.analytics.ets")
