/*
 * Shared stateless Kotlin function that turns an AbstractEntrySpec into its toString() text, and
 * throws on a null argument through Kotlin's parameter check.
 */
package reflect.lazy;

import app.model.AbstractEntrySpec;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ToStringMapper implements Function1 {
    public static final ToStringMapper INSTANCE = new ToStringMapper();

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        AbstractEntrySpec spec = (AbstractEntrySpec) obj;
        Intrinsics.checkNotNullParameter(spec, "it");
        return spec.toString();
    }
}
