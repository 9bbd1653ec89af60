package app.db;

import android.database.sqlite.SQLiteDatabase;

import kotlin.jvm.functions.Function0;

import java.lang.reflect.Method;

/**
 * Each call repeats the reflective lookup.
 */
public final class ThreadSessionLookup implements Function0 {
    // Looks up the hidden getThreadSession method; null when it is not available
    @Override
    public final Object invoke() {
        Method method;
        try {
            method = SQLiteDatabase.class.getDeclaredMethod("getThreadSession");
            // If enabling access fails, the catch also gives null.
            method.setAccessible(true);
        } catch (Throwable unused) {
            method = null;
        }
        return method;
    }
}
