/*
 * Supplies a new default-configured Gson instance on every invocation as a Kotlin Function0.
 */
package abtest2;

import com.google.gson.Gson;

import kotlin.jvm.functions.Function0;

public final class GsonFactory implements Function0 {
    @Override
    public final Object invoke() {
        return new Gson();
    }
}
