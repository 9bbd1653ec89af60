/*
 * RxJava Action that, when run, posts an EDeleteUserData message with an empty JSON object payload
 * to the shared wrapper handler, and does nothing when no handler is set.
 */
package consent.unity.callbacks;

import messaging.UnityMessage;
import com.lorrafen.wrappers.WrapperMessageSender;

import android.os.Handler;

import java.util.HashMap;

import org.json.JSONObject;

import io.reactivex.functions.Action;

public final class DeleteUserDataRunnable implements Action {
    @Override // io.reactivex.functions.Action
    public final void run() {
        UnityMessage message = new UnityMessage(0, "EDeleteUserData", new JSONObject(new HashMap()).toString());
        Handler handler = WrapperMessageSender.handler;
        if (handler != null) {
            handler.post(message);
        }
    }
}
