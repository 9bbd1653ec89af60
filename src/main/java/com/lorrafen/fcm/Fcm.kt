/*
 * Keeps the latest Firebase Cloud Messaging token in a stored preference and exposes it as a flow.
 * On construction it waits in a background scope for Firebase to initialize, then fetches the
 * current token. The messaging service feeds later refreshes through onNewToken. Both paths write
 * the same preference, and tokenFlow reads it with empty values dropped.
 */
package com.lorrafen.fcm

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import app.analytics.coroutines.CoroutineScopes.backgroundScope as AppScope
import firebase.FirebaseHelper as FirebaseInitializer
import kotlinx.coroutines.launch
import logging.Loggers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import navigation.TypedValue2
import pref.DefaultedPreference
import common.SingletonHolder as BaseSingletonHolder

internal class Fcm(
    context: Context
) {

    companion object {
        val holder = SingletonHolder(::Fcm)
    }

    /**
     * Wraps access to token storage.
     */
    private val storage = TypedValue2(context)

    /** The stored token and every new one; empty until the first token arrives. */
    @Suppress("UNCHECKED_CAST")
    val tokenFlow: Flow<String> get() = (storage.value as DefaultedPreference<String>).flow.filter { it.isNotEmpty() }

    init {
        AppScope.launch {
            // Token observing starts only once Firebase is initialized
            FirebaseInitializer.initialized.await()
            Loggers.fcm.d { "Firebase initialized: start token observing" }
            // A failed fetch is only logged, and the stored token stays as it was.
            FirebaseMessaging.getInstance().token
                .addOnFailureListener { t ->
                    Loggers.fcm.w { "Failed to get FCM token: $t" }
                }
                .addOnSuccessListener { token ->
                    onNewToken(token)
                }
        }
    }

    /**
     * Logs the full token and overwrites the stored value; both the fetch above and the messaging
     * service call this.
     */
    fun onNewToken(token: String) {
        Loggers.fcm.i { "Token refreshed: $token" }
        @Suppress("UNCHECKED_CAST")
        (storage.value as DefaultedPreference<String>).set(token)
    }

    class SingletonHolder(
        creator: (Context) -> Fcm
    ) : BaseSingletonHolder<Fcm, Context>(creator)
}
