/*
 * Runs the blocking setup load on the IO dispatcher, then sets setupResult back on the launching
 * viewModelScope context.
 */
package privacysettings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PrivacySettingsViewModel.ViewModelInitCoroutine() {
    setupResult.value = withContext(Dispatchers.IO) { LoadSettingsCoroutine() }
}
