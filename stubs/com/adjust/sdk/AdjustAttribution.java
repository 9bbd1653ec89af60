// Stand-in for the Adjust SDK's AdjustAttribution (com.adjust.sdk:adjust-android, not served): the
// attribution the SDK's server answers; the fields the code reads, and toMap.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * The SDK's class also has tracker, adgroup, creative and cost type and currency fields; this stub
 * has three.
 */
public class AdjustAttribution {
    public String network;
    public String campaign;
    public Double costAmount;

    public Map<String, String> toMap() {
        Map<String, String> map = new LinkedHashMap<>();
        if (network != null) map.put("network", network);
        if (campaign != null) map.put("campaign", campaign);
        if (costAmount != null) map.put("costAmount", costAmount.toString());
        return map;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AdjustAttribution)) return false;
        AdjustAttribution that = (AdjustAttribution) other;
        return Objects.equals(network, that.network) && Objects.equals(campaign, that.campaign)
                && Objects.equals(costAmount, that.costAmount);
    }

    @Override
    public int hashCode() {
        return Objects.hash(network, campaign, costAmount);
    }

    @Override
    public String toString() {
        return "AdjustAttribution" + toMap();
    }
}
