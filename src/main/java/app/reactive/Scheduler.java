package app.reactive;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.schedulers.NewThreadWorker;

import java.util.concurrent.TimeUnit;

public abstract class Scheduler {

    /**
     * Read once at class load from the system property rx2.scheduler.use-nanotime.
     */
    public static final boolean useNanoTime = Boolean.getBoolean("rx2.scheduler.use-nanotime");

    static {
        // The drift tolerance is read but not kept.
        TimeUnit.MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15L));
    }

    public abstract static class Worker implements Disposable {
        public abstract Disposable scheduleDelayed(Runnable run, long interval, TimeUnit unit);


        /**
         * With useNanoTime the result comes from System.nanoTime, whose origin is arbitrary, so it
         * serves only for differences, not wall-clock time.
         */
        public static long now(TimeUnit timeUnit) {
            return !useNanoTime
                    ? timeUnit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS)
                    : timeUnit.convert(System.nanoTime(), TimeUnit.NANOSECONDS);
        }

        public Disposable schedule(Runnable run) {
            // A zero delay in nanoseconds asks the worker to run the task as soon as it can.
            return scheduleDelayed(run, 0L, TimeUnit.NANOSECONDS);
        }

    }


    public abstract Worker createWorker();

    public Disposable scheduleDirect(Runnable run) {
        return schedule(run, 0L, TimeUnit.NANOSECONDS);
    }


    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
        // Each call creates a fresh worker, which the returned task disposes after running.
        Worker w = createWorker();

        ScheduledRunnable task = new ScheduledRunnable(run, w);

        w.scheduleDelayed(task, delay, unit);

        return task;
    }

    /**
     * Runs a task on its worker and disposes the worker once the task has run.
     */
    public static final class ScheduledRunnable implements Disposable, Runnable {
        public Thread runner;
        public final Runnable task;
        public final Worker worker;

        public ScheduledRunnable(Runnable task, Worker worker) {
            this.task = task;
            this.worker = worker;
        }

        @Override
        public final void run() {
            runner = Thread.currentThread();
            try {
                task.run();
            } finally {
                // In finally, so dispose() follows the task even when the task throws.
                dispose();
                // Cleared only after dispose(), because dispose() compares runner with the current thread.
                runner = null;
            }

        }

        @Override
        public final void dispose() {
            // On its own thread, a thread-backed worker is shut down directly.
            if (runner == Thread.currentThread() && (Object) worker instanceof NewThreadWorker) {
                NewThreadWorker w = (NewThreadWorker) (Object) worker;
                // The flag makes a second call a no-op, so the executor is shut down once.
                if (!w.isDisposed()) {
                    w.shutdown();

                }
            } else {
                worker.dispose();
            }
        }

        @Override
        public final boolean isDisposed() {
            return worker.isDisposed();
        }
    }
}
