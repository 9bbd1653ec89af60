/*
 * Suspends until the Firebase ID flow emits, then returns its first value.
 */
package privacysettings

import kotlinx.coroutines.flow.first

internal suspend fun PrivacySettingsViewModel.RequestStringCoroutine(): String =
    identification.getFirebaseIdFlow().first()
