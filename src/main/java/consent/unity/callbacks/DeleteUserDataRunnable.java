package consent.unity.callbacks;

import messaging.UnityMessage;
import messaging.UnityMessenger;

import android.os.Handler;

import java.util.HashMap;

import org.json.JSONObject;

import reactive.Action;

public final class DeleteUserDataRunnable implements Action {
    @Override // reactive.Action
    public final void run() {
        // The payload is always an empty JSON object, "{}".
        UnityMessage message = new UnityMessage(0, "EDeleteUserData", new JSONObject(new HashMap()).toString());
        Handler handler = UnityMessenger.handler;
        // If no handler has been set yet, the event is dropped silently.
        if (handler != null) {
            handler.post(message);
        }
    }
}
