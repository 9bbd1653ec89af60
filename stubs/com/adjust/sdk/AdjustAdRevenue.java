// Stand-in for the Adjust SDK's AdjustAdRevenue (com.adjust.sdk:adjust-android, not served): one
// ad revenue record, kept as given.
package com.adjust.sdk;

/**
 * The SDK's class also takes impression counts and callback and partner parameters; this stub
 * keeps only these fields.
 */
public class AdjustAdRevenue {
    private final String source;
    private Double revenue;
    private String currency;
    private String adRevenueNetwork;
    private String adRevenueUnit;
    private String adRevenuePlacement;

    public AdjustAdRevenue(String source) {
        this.source = source;
    }

    public void setRevenue(Double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setAdRevenueNetwork(String network) {
        this.adRevenueNetwork = network;
    }

    public void setAdRevenueUnit(String unit) {
        this.adRevenueUnit = unit;
    }

    public void setAdRevenuePlacement(String placement) {
        this.adRevenuePlacement = placement;
    }

    public String getSource() { return source; }
    public Double getRevenue() { return revenue; }
    public String getCurrency() { return currency; }
    public String getAdRevenueNetwork() { return adRevenueNetwork; }
    public String getAdRevenueUnit() { return adRevenueUnit; }
    public String getAdRevenuePlacement() { return adRevenuePlacement; }

    @Override
    public String toString() {
        return "AdjustAdRevenue(" + source + ", " + revenue + " " + currency + ", " + adRevenueNetwork
                + ", " + adRevenueUnit + ", " + adRevenuePlacement + ")";
    }
}
