// Stand-in for an obfuscated firebase-common internal (j4.g_2, an executor wrapper; the real
// com.google.firebase.concurrent classes are package-private): only the executor field
// com/adjust/sdk/MultiArgActionRunnable.java runs on.
package j4;

import java.util.concurrent.Executor;

public class g_2 {
    public final Executor a;

    public g_2(Executor a) {
        this.a = a;
    }
}
