/*
 * The returned task comes from a completion source tied to a cancellation source. Both input tasks
 * continue on a direct executor into one RaceCallback, which shares that completion source, the
 * cancellation source and an atomic flag that starts false.
 */
package app.tasks;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Races two {@link Task}s: both continue into one shared callback,
 * which completes the returned task.
 */
public final class TaskRace {

    /**
     * Runs each continuation on the thread that completes the input task, without switching
     * threads.
     */
    public static final Executor directExecutor = Runnable::run;

    public static <T> Task<T> race(Task<T> first, Task<T> second) {

        final CancellationTokenSource raceCancel = new CancellationTokenSource();

        // Because the source is built with the token, cancelling raceCancel cancels the returned
        // task.
        final TaskCompletionSource<T> tcs = new TaskCompletionSource<>(
                raceCancel.getToken());

        final AtomicBoolean raceWon = new AtomicBoolean(false);

        final RaceCallback race = new RaceCallback(tcs, raceWon, raceCancel);

        // If an input task is already complete, its continuation may run at once on the calling
        // thread.
        first.continueWithTask(directExecutor, race);
        second.continueWithTask(directExecutor, race);

        return tcs.getTask();
    }
}
