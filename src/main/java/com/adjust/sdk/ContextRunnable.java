/*
 * Runs one of two steps on the stored context. Selector 0 calls AdjustInstance.c on the calling
 * thread, and any other value has ProfileInstaller.writeProfile run on a newly made pool.
 */
package com.adjust.sdk;


import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ContextRunnable implements Runnable {

    public final int selector;
    public final Context context;

    public ContextRunnable(Context context, int selector) {
        this.selector = selector;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                AdjustInstance.c(context);
                break;
            default:
                // The pool has zero core threads, at most one thread, an unbounded queue and zero
                // keep-alive. execute starts one worker for the lambda, run does not wait for it,
                // and the worker ends once the queue is empty.
                ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                        0,
                        1,
                        0L,
                        TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>()
                );
                threadPoolExecutor.execute(() -> ProfileInstaller.writeProfile(context));
        }
    }
}
