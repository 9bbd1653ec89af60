package reflect.lazy;

import app.model.AbstractEntrySpec;

import functions.Function1;
import jvm.Intrinsics;

/**
 * Stateless mapper that renders each entry spec through its own toString; reuse INSTANCE.
 */
public final class ToStringMapper implements Function1 {
    public static final ToStringMapper INSTANCE = new ToStringMapper();

    @Override // functions.Function1
    public final Object invoke(Object obj) {
        AbstractEntrySpec specs = (AbstractEntrySpec) obj;
        Intrinsics.f(specs, "it");
        return specs.toString();
    }
}
