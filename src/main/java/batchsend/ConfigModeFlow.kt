package batchsend

import app.analytics.AnalyticsConfigSource
import kotlinx.coroutines.flow.Flow

/** Immediate sending is on while the event tracking service is enabled. */
internal fun ConfigModeFlow(config: AnalyticsConfigSource): Flow<Boolean> = config.observeConfigEnabled()
