package app.tasks;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The continuation both racing tasks run into: the first one to finish sets the result or the
 * exception of the race and cancels the race token.
 */
public final class RaceCallback<T> implements Continuation<T, Task<Void>> {
    private final TaskCompletionSource<T> tcs;
    private final AtomicBoolean raceWon;
    private final CancellationTokenSource raceCancel;

    public RaceCallback(TaskCompletionSource<T> tcs, AtomicBoolean raceWon, CancellationTokenSource raceCancel) {
        this.tcs = tcs;
        this.raceWon = raceWon;
        this.raceCancel = raceCancel;
    }

    @Override
    public Task<Void> then(Task<T> task) {
        if (raceWon.compareAndSet(false, true)) {
            if (task.isSuccessful()) {
                tcs.trySetResult(task.getResult());
            } else if (task.getException() != null) {
                tcs.trySetException(task.getException());
            }
            raceCancel.cancel();
        }
        return Tasks.forResult(null);
    }
}
