/*
 * Holds one enabled flag and, when run with an ActivityHandler, hands the handler and the flag to
 * AdjustInstance.a in that order.
 */
package com.adjust.sdk;

public final class ActivityHandlerEnabledAction implements IRunActivityHandler {
    public final boolean enabled;

    public ActivityHandlerEnabledAction(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final void run(ActivityHandler activityHandler) {
        AdjustInstance.a(activityHandler, enabled);
    }
}
