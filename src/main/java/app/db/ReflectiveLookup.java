/*
 * Runs one of two actions by kind. Kind 0 uses reflection to resolve a beginTransaction overload
 * on the type returned by getThreadSession. Any other kind posts a consent-granted message to the
 * Unity bridge handler. No target is kept, and all state comes from static fields.
 */
package app.db;

import kotlin.Unit;

import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import android.os.Handler;

import com.lorrafen.consent2.unity.ConsentPlugin;

import kotlin.jvm.functions.Function0;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

import com.lorrafen.wrappers.WrapperMessageSender;

import messaging.UnityMessage;

public final class ReflectiveLookup implements Function0 {
    public final int kind;

    public ReflectiveLookup(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Resolves beginTransaction on the type returned by getThreadSession
                Method method = null;
                try {
                    // A null method, a null return type or any reflection failure all make this
                    // branch return null.
                    Method threadSession = (Method) DatabaseWrapper.threadSessionMethod.getValue();
                    if (threadSession != null) {
                        Class<?> returnType = threadSession.getReturnType();
                        if (returnType != null) {
                            Class cls = Integer.TYPE;
                            // The overload is looked up with the parameter list (int,
                            // SQLiteTransactionListener, int, CancellationSignal).
                            method = returnType.getDeclaredMethod("beginTransaction", cls, SQLiteTransactionListener.class, cls, CancellationSignal.class);
                        }
                    }
                } catch (Throwable unused) {
                }
                return method;
            default:
                // Posts a consent message to the Unity bridge handler
                ConsentPlugin plugin = ConsentPlugin.INSTANCE;
                HashMap hashMap = new HashMap();
                hashMap.put("consent", Boolean.TRUE);
                // The payload is {"consent":true}.
                String payload = new JSONObject(hashMap).toString();
                UnityMessage message = new UnityMessage(0, "EConsent", payload);
                Handler handler = WrapperMessageSender.handler;
                // When no handler is set, the message is dropped and Unit is still returned.
                if (handler != null) {
                    handler.post(message);
                }
                return Unit.INSTANCE;
        }
    }
}
