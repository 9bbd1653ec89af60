// Stand-in for com.applovin.impl.H1_2, a lambda class the shrinker filed under the AppLovin SDK's
// package (AppLovin is not served) that app/tasks/SerialExecutor.java chains: runs its runnable once
// the task before it has finished.
package com.applovin.impl;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class H1_2 implements Continuation {
    private final Runnable runnable;

    public H1_2(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public Task<Void> then(Task task) {
        runnable.run();
        return Tasks.forResult(null);
    }
}
