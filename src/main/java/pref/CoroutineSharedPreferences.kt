package pref

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.shareIn

/**
 * Wrapper around default [SharedPreferences] which allows listen to preference changes as [Flow].
 *
 */
internal class CoroutineSharedPreferences(val prefs: SharedPreferences, scope: CoroutineScope) {
    /**
     * Returns hot flow of preference key changes.
     *
     */
    val changes: SharedFlow<String?> = channelFlow {
        // Eagerly registers the listener at once for the life of scope. With no replay, changes
        // made before a collector subscribes are not delivered to it.
        ChangesFlowLambda(this@CoroutineSharedPreferences)(this)
    }.shareIn(scope, SharingStarted.Eagerly)
}
