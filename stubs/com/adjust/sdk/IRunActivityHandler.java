// Stand-in for the Adjust SDK's IRunActivityHandler (com.adjust.sdk:adjust-android, not served):
// an action kept by AdjustInstance before the SDK is initialised and run on the ActivityHandler then.
package com.adjust.sdk;

public interface IRunActivityHandler {
    void run(ActivityHandler activityHandler);
}
