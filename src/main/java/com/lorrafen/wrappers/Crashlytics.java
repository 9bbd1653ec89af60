package com.lorrafen.wrappers;

import Z5.l_2;

import androidx.annotation.Keep;

import com.applovin.impl.sdk.C_2;

import firebase.FirebaseHelper;

import crashlytics.FirebaseProvider;

import o4.w_2;

@Keep
public class Crashlytics {

    private static FirebaseHelper _Firebase;

    /**
     * Only the first call stores the helper singleton; later calls return at once.
     */
    private static void Initilialize() {
        if (_Firebase != null) {
            return;
        }
        _Firebase = FirebaseHelper.INSTANCE;
    }

    @Keep
    public static void LogToFirebase(final String message) {
        Initilialize();
        FirebaseHelper.log(message);
    }

    @Keep
    public static void SetFirebaseCustomValue(final String key, final String value) {
        Initilialize();
        FirebaseHelper helper = FirebaseHelper.INSTANCE;
        l_2.f(key, "key");
        l_2.f(value, "value");
        // The custom value is dropped silently unless the helper is both initialized and enabled.
        if (FirebaseHelper.isInitialized.get() && FirebaseHelper.isEnabled.get()) {
            w_2 core = FirebaseProvider.getInstance().core;
            core.o.a.a(new C_2(core, key, value, 2));
        }
    }

    @Keep
    public static void LogUnityException(final Throwable exception) {
        Initilialize();
        FirebaseHelper.logException(exception);
    }

}
