// Stand-in for an obfuscated firebase-common internal (j4.h_2$a, the completer of a delegating
// scheduled future; the real com.google.firebase.concurrent classes are package-private): only the
// future field com/adjust/sdk/{Callback,Config,MultiArgAction}Runnable.java complete.
package j4;

import androidx.concurrent.futures.ResolvableFuture;

public class h_2$a {
    public final ResolvableFuture<Object> this$0 = ResolvableFuture.create();
}
