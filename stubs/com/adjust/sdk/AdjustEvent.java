// Stand-in for the Adjust SDK's AdjustEvent (com.adjust.sdk:adjust-android, not served): an event
// token and its callback parameters.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {
    private final String eventToken;
    private final Map<String, String> callbackParameters = new LinkedHashMap<>();

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    /** An event token has 6 letters or digits. */
    public boolean isValid() {
        return eventToken != null && eventToken.matches("[A-Za-z0-9]{6}");
    }

    public void addCallbackParameter(String key, String value) {
        callbackParameters.put(key, value);
    }

    public String getEventToken() {
        return eventToken;
    }

    public Map<String, String> getCallbackParameters() {
        return callbackParameters;
    }

    @Override
    public String toString() {
        return "AdjustEvent(" + eventToken + ", " + callbackParameters + ")";
    }
}
