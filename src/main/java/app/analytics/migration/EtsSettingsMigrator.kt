/*
 * Holds the Android context that the settings migration uses to reach the old analytics database.
 */
package app.analytics.migration

import android.content.Context

internal class EtsSettingsMigrator(
    internal val context: Context
)
