package privacysettings

/**
 * Values may be null, unlike the map that setupResult carries.
 */
internal suspend fun PrivacySettingsViewModel.RequestParamsCoroutine(): Map<String, String?> =
    identification.adInfoActualAsync()
