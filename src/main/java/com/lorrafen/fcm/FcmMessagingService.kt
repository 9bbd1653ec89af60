/*
 * Forwards every refreshed messaging token to the holder's Fcm instance, built from the
 * application context.
 */
package com.lorrafen.fcm

import com.google.firebase.messaging.FirebaseMessagingService

internal open class FcmMessagingService : FirebaseMessagingService() {

    final override fun onNewToken(token: String) {
        Fcm.holder.getInstance(applicationContext)
            .onNewToken(token)
    }
}
