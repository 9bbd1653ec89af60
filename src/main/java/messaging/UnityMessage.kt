package messaging

import com.lorrafen.wrappers.WrapperMessageSender

/** Delivers one message to Unity's handler when run: target names the event, message holds its JSON. */
class UnityMessage(kind: Int, val target: String, val message: String) : Runnable {
    override fun run() {
        WrapperMessageSender.deliverMessage(target, message)
    }
}
