/*
 * Waits ten seconds on the IO dispatcher, then reports a load error with HTTP status 408 (client
 * timeout) to the view model.
 */
package privacysettings

import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PrivacySettingsViewModel.OnLoadStartedCoroutine() {
    withContext(Dispatchers.IO) { TimeoutCoroutine() }
    onLoadError(HttpURLConnection.HTTP_CLIENT_TIMEOUT) // 408
}
