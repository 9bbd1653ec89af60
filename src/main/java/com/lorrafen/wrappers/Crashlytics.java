/*
 * Static entry points, kept by @Keep through code shrinking, that pass messages, exceptions and
 * custom keys on to FirebaseHelper and FirebaseCrashlytics. Each one first runs Initialize, which
 * caches FirebaseHelper.INSTANCE the first time and returns at once afterwards.
 */
package com.lorrafen.wrappers;

import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Keep;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import firebase.FirebaseHelper;

@Keep
public class Crashlytics {

    private static FirebaseHelper _Firebase;

    private static void Initialize() {
        if (_Firebase != null) {
            return;
        }
        _Firebase = FirebaseHelper.INSTANCE;
    }

    @Keep
    public static void LogToFirebase(final String message) {
        Initialize();
        FirebaseHelper.log(message);
    }

    @Keep
    public static void SetFirebaseCustomValue(final String key, final String value) {
        Initialize();
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        // Both flags must be set, or the key is dropped without error. A null key or value fails
        // the checks above before this point.
        if (FirebaseHelper.isInitialized.get() && FirebaseHelper.isEnabled.get()) {
            FirebaseCrashlytics.getInstance().setCustomKey(key, value);
        }
    }

    @Keep
    public static void LogUnityException(final Throwable exception) {
        Initialize();
        FirebaseHelper.logException(exception);
    }

}
