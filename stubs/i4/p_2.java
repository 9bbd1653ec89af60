// Stand-in for an obfuscated firebase-common internal (i4.p_2, a lazily filled set; the real
// com.google.firebase.components.LazySet is package-private): only the fields
// com/adjust/sdk/ImageRunnable.java fills -- the providers kept until the set is built (a) and the
// built set (b, null until then).
package i4;

import com.google.firebase.inject.Provider;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class p_2 {
    public final Set<Provider> a = Collections.newSetFromMap(new ConcurrentHashMap<>());
    public volatile Set<Object> b;
}
