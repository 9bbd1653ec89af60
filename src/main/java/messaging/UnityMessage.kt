package messaging

import com.lorrafen.wrappers.WrapperMessageSender

/** Delivers one message to Unity's handler when run: message names the event, tag holds its JSON. */
class UnityMessage(kind: Int, val message: String, val tag: String) : Runnable {
    override fun run() {
        WrapperMessageSender.deliverMessage(message, tag)
    }
}
