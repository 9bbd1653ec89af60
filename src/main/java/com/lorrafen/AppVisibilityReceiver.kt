package com.lorrafen

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Keeps no state, so repeated or out-of-order broadcasts have no effect.
 */
class AppVisibilityReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // The broadcast is received but not acted upon.
    }
}
