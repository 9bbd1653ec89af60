package app.input;

import androidx.activity.result.ActivityResultCallback;

import io.reactivex.functions.Predicate;
import io.reactivex.internal.util.NotificationLite;

import kotlin.jvm.internal.Intrinsics;

import consent.ConsentManagerImpl;

import zendesk.commonui.PhotoPickerLifecycleObserver;

/**
 * One listener serves three interfaces, and the type of target depends on which callback is used.
 * A mismatched target fails with ClassCastException at the cast.
 */
public final class CompletionListener implements com.google.android.gms.tasks.OnCompleteListener, Predicate, ActivityResultCallback {
    public final Object target;

    public CompletionListener(Object target) {
        this.target = target;
    }

    @Override // ActivityResultCallback
    public void onActivityResult(Object obj) {
        PhotoPickerLifecycleObserver.b((PhotoPickerLifecycleObserver) this.target, (java.util.List) obj);
    }

    @Override // Predicate
    public boolean test(Object obj) {
        // True only when Intrinsics.areEqual accepts the current value against TRUE; a finished subject is
        // passed as null.
        Object value = ((ConsentManagerImpl) this.target).consentGranted.getValue();
        // A completed or failed subject holds no current value.
        return Intrinsics.areEqual(value == NotificationLite.COMPLETE || NotificationLite.isError(value) ? null : value, Boolean.TRUE);
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(com.google.android.gms.tasks.Task task) {
        ((java.util.concurrent.ScheduledFuture) this.target).cancel(false);
    }
}
