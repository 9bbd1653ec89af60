/*
 * Views an AnalyticsConfigSource as its EtsSettings flow by returning the receiver unchanged.
 */
package remoteconfig

import app.analytics.AnalyticsConfigSource
import app.analytics.EtsSettings
import kotlinx.coroutines.flow.Flow

fun AnalyticsConfigSource.configFlow(): Flow<EtsSettings> = this
