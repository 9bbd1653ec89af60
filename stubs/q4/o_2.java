// Stand-in for an obfuscated Firebase Crashlytics internal (q4.o_2, the user metadata; Crashlytics
// is not served here): only what com/adjust/sdk/AdClickRunnable.java uses -- the user id, marked
// while not yet written, and the worker that writes it, one job after another.
package q4;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicMarkableReference;

public class o_2 {
    public final AtomicMarkableReference<String> g = new AtomicMarkableReference<>(null, false);
    public final Worker b = new Worker();

    public static class Worker {
        public final Queue b = new Queue();
    }

    public static class Queue {
        private final ExecutorService executor = Executors.newSingleThreadExecutor();

        public void a(Runnable job) {
            executor.execute(job);
        }
    }
}
