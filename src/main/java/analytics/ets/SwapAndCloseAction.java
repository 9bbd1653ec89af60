/*
 * Clears a shared AtomicReference of a Disposable: one atomic swap puts the empty disposable in
 * and hands back the old value, which is then disposed.
 */
package analytics.ets;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import io.reactivex.internal.disposables.EmptyDisposable;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

public final class SwapAndCloseAction implements Function0 {
    public final AtomicReference $ref;

    public SwapAndCloseAction(AtomicReference atomicReference) {
        this.$ref = atomicReference;
    }

    // Replaces the stored disposable with the empty one and disposes the previous value.
    @Override
    public final Object invoke() {
        Disposable previous = (Disposable) this.$ref.getAndSet(EmptyDisposable.INSTANCE);
        // The reference may start out null, so only a real previous value is disposed.
        if (previous != null) {
            previous.dispose();
        }
        return Unit.INSTANCE;
    }
}
