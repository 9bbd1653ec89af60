/*
 * Reports battery readings and keeps a charging flag current. readBatteryInfo reads the sticky
 * battery intent without leaving a receiver registered, and batteryState starts from its plugged
 * value. The init block then collects power connected and disconnected broadcasts on a background
 * scope, setting the flag to true or false.
 */
package battery.system

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.core.content.ContextCompat
import app.analytics.coroutines.CoroutineScopes.backgroundScope as BatteryScope
import batterylog.BatteryLogs
import broadcast.broadcastFlow
import java.util.logging.Level
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

internal class BatteryInfoProviderImpl(private val context: Context) {

    /**
     * Declared above init because Kotlin runs initializers in textual order; the collector
     * launched there writes to this flow.
     */
    val batteryState = MutableStateFlow(readBatteryInfo().plugged)

    fun readBatteryInfo(): BatteryStatus {
        val intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // With a null receiver, the call only returns the current sticky intent, or null if there
        // is none, in which case every field below falls back to its default.
        val batteryStatus = ContextCompat.registerReceiver(
            context,
            null,
            intentFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        return BatteryStatus(
            level = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) ?: 0,
            temperature = (batteryStatus?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) ?: 0) / 10f,
            health = batteryStatus?.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN) ?: BatteryManager.BATTERY_HEALTH_UNKNOWN,
            plugged = (batteryStatus?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0) != 0
        )
    }

    init {
        val intentFilter = IntentFilter().apply {
            addAction(Intent.ACTION_POWER_CONNECTED)
            addAction(Intent.ACTION_POWER_DISCONNECTED)
        }
        val powerBroadcasts = context.broadcastFlow(
            intentFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        // Connected maps to true and disconnected to false.
        powerBroadcasts
            .filter { it.action == Intent.ACTION_POWER_CONNECTED || it.action == Intent.ACTION_POWER_DISCONNECTED }
            .map { it.action == Intent.ACTION_POWER_CONNECTED }
            .onEach { isCharging ->
                BatteryLogs.log(Level.INFO) { "Battery isCharging: $isCharging" }
                // StateFlow ignores a value equal to the current one, so repeated connect
                // broadcasts don't re-notify collectors.
                batteryState.value = isCharging
            }
            .launchIn(BatteryScope)
    }
}
