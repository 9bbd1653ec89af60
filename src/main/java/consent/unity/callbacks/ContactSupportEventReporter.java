/*
 * Kotlin Function1 with two modes fixed at construction: kind 0 reports a contact-support event to
 * the Unity side, and every other kind passes a non-null Boolean straight through.
 */
package consent.unity.callbacks;

import kotlin.Unit;

import messaging.UnityMessage;
import com.lorrafen.wrappers.WrapperMessageSender;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.os.Handler;

import com.lorrafen.consent2.unity.ConsentPlugin;

import java.util.HashMap;

import org.json.JSONObject;

public final class ContactSupportEventReporter implements Function1 {
    public final int kind;

    public ContactSupportEventReporter(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Unit unit = (Unit) obj;
                ConsentPlugin consentPlugin = ConsentPlugin.INSTANCE;
                // The payload is an empty JSON object, so the message carries "{}" under the
                // EContactSupport name.
                UnityMessage message = new UnityMessage(0, "EContactSupport", new JSONObject(new HashMap()).toString());
                Handler handler = WrapperMessageSender.handler;
                // With no shared handler set, the event is dropped silently; posting runs the
                // message later on the handler's thread.
                if (handler != null) {
                    handler.post(message);
                }
                return Unit.INSTANCE;
            default:
                Boolean bool = (Boolean) obj;
                Intrinsics.checkNotNullParameter(bool, "it");
                return bool;
        }
    }
}
