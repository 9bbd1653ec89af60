package consent.unity.callbacks

import app.db.ReflectiveLookup
import com.lorrafen.wrappers.WrapperMessageSender
import messaging.UnityMessage
import org.json.JSONObject

/**
 * The consent messages sent to Unity.
 */
object UnityConsentCallbacks {

    /** Sends EConsent {"consent":true}. */
    fun onConsentChanged() {
        ReflectiveLookup(1).invoke()
    }

    /** Sends EDeleteUserData {}. */
    fun onDeleteUserData() {
        DeleteUserDataRunnable().run()
    }

    /** Sends EGdprChanged {"applies": value}. */
    fun onGdprChanged(value: Boolean) {
        val payload = JSONObject(mapOf("applies" to value)).toString()
        // Dropped, like the other consent messages, while Unity has not set its handler.
        WrapperMessageSender.handler?.post(UnityMessage(0, "EGdprChanged", payload))
    }
}
