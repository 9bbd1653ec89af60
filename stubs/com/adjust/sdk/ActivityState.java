// Stand-in for the Adjust SDK's internal ActivityState (com.adjust.sdk:adjust-android, not served):
// the session counters of the device. Durations are in milliseconds; -1 means "none yet".
package com.adjust.sdk;

import java.util.UUID;

public class ActivityState {
    public String adid;
    public String uuid = UUID.randomUUID().toString();
    public int sessionCount = 0;
    public int subsessionCount = -1;
    public long sessionLength = -1;
    public long timeSpent = -1;
    public long lastActivity = -1;
    public long lastInterval = -1;

    @Override
    public String toString() {
        return "ActivityState(adid=" + adid + ", sessionCount=" + sessionCount + ", subsessionCount="
                + subsessionCount + ", sessionLength=" + sessionLength + ", timeSpent=" + timeSpent + ")";
    }
}
