/*
 * Runs a one-time preference version migration, treating a missing version key as either a fresh
 * install or version 1 depending on whether the old analytics database file exists. Versions below
 * 4 are migrated, with the database deleted for version 1 or below, and version 4 is then saved.
 * Any exception inside the block is caught by runCatching and only logged, so no new version is
 * written.
 */
package app.analytics.migration

import analytics4.EtsTrackerModule
import android.content.SharedPreferences
import androidx.core.content.edit
import kotlinx.coroutines.CoroutineScope

internal class SettingsMigrationCoroutine(
    private val scope: CoroutineScope,
    private val preferences: SharedPreferences,
    private val migrator: EtsSettingsMigrator
) {
    fun run() {
        val result = runCatching {
            // With no stored version and no database, the return leaves run entirely because
            // runCatching is inline, so nothing is logged or saved.
            val version = if (!preferences.contains("KEY_VERSION_CODE")) {
                if (!migrator.context.getDatabasePath("easy_analytics_aws.db").exists())
                    return

                // A database without a version key counts as version 1, so it is deleted below.
                1
            } else
                preferences.getInt("KEY_VERSION_CODE", 0)

            // Any version below 4 is migrated; the database is deleted only for 1 or below.
            if (version < 4) {
                if (version <= 1)
                    migrator.context.deleteDatabase("easy_analytics_aws.db")

                EtsTrackerModule.logger.config {
                    """Migration completed. Old version: $version, new version: 4."""
                }

                true
            } else
                false
        }
        // Version 4 is written only after a successful migration, so a failure leaves the old
        // version for the next run.
        result
            .onSuccess { updated ->
                if (updated)
                    preferences.edit {
                        putInt("KEY_VERSION_CODE", 4)
                    }
                else
                    EtsTrackerModule.logger.config {
                        "Migration skipped, the version is up-to-date."
                    }
            }
            .onFailure { e ->
                EtsTrackerModule.logger.severe {
                    "Error during migration: ${e.message}"
                }
            }
    }
}
