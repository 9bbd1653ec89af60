// Stand-in for the Adjust SDK's AdjustThirdPartySharing (com.adjust.sdk:adjust-android, not
// served): the sharing choice (null = no choice) and its granular options by partner.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK's class also takes partner sharing settings; this stub keeps only the choice and the
 * granular options.
 */
public class AdjustThirdPartySharing {
    private final Boolean isEnabled;
    private final Map<String, Map<String, String>> granularOptions = new LinkedHashMap<>();

    public AdjustThirdPartySharing(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void addGranularOption(String partnerName, String key, String value) {
        Map<String, String> options = granularOptions.get(partnerName);
        if (options == null) {
            options = new LinkedHashMap<>();
            granularOptions.put(partnerName, options);
        }
        options.put(key, value);
    }

    public Boolean getIsEnabled() {
        return isEnabled;
    }

    public Map<String, Map<String, String>> getGranularOptions() {
        return granularOptions;
    }

    @Override
    public String toString() {
        return "AdjustThirdPartySharing(enabled=" + isEnabled + ", " + granularOptions + ")";
    }
}
