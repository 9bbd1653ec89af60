/*
 * Defers one of six calls picked by selector on a stored target and argument. Cases 0 to 3 forward
 * both objects to static methods. Case 4 runs a task and settles a ResolvableFuture, and any other
 * value passes an f_2 to the w_2 target's a method.
 */
package com.adjust.sdk;

import com.applovin.impl.g4_2;
import com.applovin.impl.v1_2;

import j4.h_2$a;

import o4.w_2;

import androidx.concurrent.futures.ResolvableFuture;

import w4.f_2;

public final class CallbackRunnable implements Runnable {

    public final int selector;
    public final Object target;
    public final Object argument;

    public CallbackRunnable(int selector, Object target, Object argument) {
        this.selector = selector;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                ActivityHandler.J(((ActivityHandler) target),
                    ((OnIsEnabledListener) argument));
                break;
            case 1:
                ActivityHandler.N(((ActivityHandler) target),
                    ((AdjustEvent) argument));
                break;
            case 2:
                g4_2.c((g4_2) target, (g4_2.b_2) argument);
                break;
            case 3:
                v1_2.F((v1_2) target, ((String) argument));
                break;
            // Selector 4 runs the task, then reports success through owner.set(null). If run or set
            // throws an Exception, owner.setException receives it instead.
            case 4:
                Runnable task = (Runnable) target;
                h_2$a wrapper = ((h_2$a) argument);
                // A null owner makes set throw NullPointerException after the task has run. The
                // catch then calls setException on the same null, and that second exception leaves
                // run.
                ResolvableFuture owner = wrapper.this$0;
                try {
                    task.run();
                    owner.set(null);
                } catch (Exception e) {
                    owner.setException(e);
                }
                break;
            default:
                // Casting null never fails, so a null argument still reaches w_2.a; only a
                // non-null argument of another type throws ClassCastException here.
                f_2 error = (f_2) argument;
                ((w_2) target).a(error);
                break;
        }
    }
}
