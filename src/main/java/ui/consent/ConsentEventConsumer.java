/*
 * Adapts a ConsentDialogHandler to an RxJava Consumer so each emitted value reaches its invoke,
 * and the result is discarded.
 */
package ui.consent;

import io.reactivex.functions.Consumer;

public final class ConsentEventConsumer implements Consumer {
    public final ConsentDialogHandler handler;

    public ConsentEventConsumer(ConsentDialogHandler consentDialogHandler) {
        this.handler = consentDialogHandler;
    }

    @Override
    public final void accept(final Object obj) {
        this.handler.invoke(obj);
    }
}
