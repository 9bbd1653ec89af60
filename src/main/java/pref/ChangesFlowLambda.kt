/*
 * Bridges SharedPreferences change callbacks into a producer channel, forwarding each changed key
 * until the channel closes.
 */
package pref

import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Lambda sending the keys of changed preferences into the producer scope.
 *
 */
internal class ChangesFlowLambda(private val owner: CoroutineSharedPreferences) {
    suspend operator fun invoke(collector: ProducerScope<String?>) {
        val listener = OnSharedPreferenceChangeListener { _, key -> collector.trySend(key) }
        owner.prefs.registerOnSharedPreferenceChangeListener(listener)
        // Suspends until the collector is cancelled or the channel closes, then unregisters the
        // listener so it stops sending.
        collector.awaitClose { owner.prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }
}
