package batterytracker

import analytics2.AnalyticsApi
import app.web.ConnectionManager

/** What the battery tracker reports through, and the network state it adds to its reports. */
internal class TrackerDependencies(val analytics: AnalyticsApi, val network: ConnectionManager)
