/*
 * Fetches the current ad info and maps it to request parameters: the advertising ID, which may be
 * null, and the limited-tracking flag as "1" or "0".
 */
package privacysettings

internal suspend fun PrivacySettingsViewModel.RequestParamsCoroutine(): Map<String, String?> =
    identification.adInfoActualAsync().let { info ->
        mapOf(
            "advertising_id" to info.id,
            "limited_ad_tracking" to (if (info.isLimitAdTrackingEnabled) "1" else "0")
        )
    }
