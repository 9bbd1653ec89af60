/*
 * Builds the settings page setup by running the ID and parameter requests as Rx singles, zipping
 * their results and pairing them with the view model's url.
 */
package privacysettings

import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle

internal suspend fun PrivacySettingsViewModel.LoadSettingsCoroutine(): Pair<String, Map<String, String>> {
    val stringRequest = rxSingle { RequestStringCoroutine() }
    val paramsRequest = rxSingle { RequestParamsCoroutine() }
    // Waits for both requests; any error yields an empty parameter map.
    val requestResult = Single.zip(stringRequest, paramsRequest) { firebaseId, params ->
        combineRequestResults(firebaseId, params)
    }
        .onErrorReturnItem(LinkedHashMap())
        .blockingGet()
    return url to requestResult
}
