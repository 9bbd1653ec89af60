package app.input;

import Z5.l_2;

import consent.ConsentManagerImpl;

import zendesk.commonui.PhotoPickerLifecycleObserver;

/**
 * One listener serves three interfaces, and the type of target depends on which callback is used.
 * A mismatched target fails with ClassCastException at the cast.
 */
public final class CompletionListener implements com.google.android.gms.tasks.OnCompleteListener, s5.e_2, e.b_2 {
    public final Object target;

    public CompletionListener(Object obj) {
        this.target = obj;
    }

    @Override // e.b_2
    public void a(Object obj) {
        PhotoPickerLifecycleObserver.b((PhotoPickerLifecycleObserver) this.target, (java.util.List) obj);
    }

    @Override // s5.e_2
    public boolean d(Object obj) {
        // True only when l_2.a accepts the current value against TRUE; a finished subject is
        // passed as null.
        Object value = ((ConsentManagerImpl) this.target).consentGranted.a.get();
        // A completed or failed subject holds no current value.
        return l_2.a(value == C5.e_2.COMPLETE || value instanceof C5.e_2.b_2 ? null : value, Boolean.TRUE);
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(com.google.android.gms.tasks.Task task) {
        ((java.util.concurrent.ScheduledFuture) this.target).cancel(false);
    }
}
