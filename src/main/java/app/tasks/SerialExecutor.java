/*
 * Serializes enqueued work on the given ExecutorService. Each runnable becomes a continuation of
 * the current tail Task, and the new task becomes the tail. The lock makes each enqueue read and
 * replace the tail atomically. execute skips the chain and is not ordered with enqueued work.
 */
package app.tasks;

import com.applovin.impl.H1_2;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class SerialExecutor implements Executor {
    public final ExecutorService executor;
    public final Object lock = new Object();
    /**
     * The tail starts as an already-completed task, so the first enqueued runnable has nothing to
     * wait for.
     */
    public Task<?> tail = Tasks.forResult(null);

    public SerialExecutor(ExecutorService executor) {
        this.executor = executor;
    }

    // Chains the runnable after the work queued before it.
    public final Task<Void> enqueue(Runnable runnable) {
        synchronized (lock) {
            Task<Void> next = tail.continueWithTask(executor, new H1_2(runnable));
            tail = next;
            return next;
        }
    }

    @Override
    public final void execute(Runnable command) {
        executor.execute(command);
    }
}
