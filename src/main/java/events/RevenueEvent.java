/*
 * Immutable holder of one ad-revenue event: the constructor passes params and name on to
 * AnalyticsEvent and keeps the revenue fields, which the accessors only return.
 */
package events;

import android.os.Bundle;

/**
 * Ad revenue of one impression (real time) or of a day.
 */
public class RevenueEvent extends AnalyticsEvent {

    public enum Type { REAL_TIME_REVENUE, DAILY_REVENUE }

    private final Type type;
    private final double revenue;
    private final String currency;
    private final String adRevenueSource;
    private final String network;
    private final String adUnitId;
    private final String placement;

    /**
     * Every argument is stored as given and none is checked, so null strings or a negative revenue
     * are kept unchanged.
     */
    public RevenueEvent(Bundle params, String name, Type type, double revenue, String currency,
                        String adRevenueSource, String network, String adUnitId, String placement) {
        super(params, name);
        this.type = type;
        this.revenue = revenue;
        this.currency = currency;
        this.adRevenueSource = adRevenueSource;
        this.network = network;
        this.adUnitId = adUnitId;
        this.placement = placement;
    }

    public Type getType() {
        return type;
    }

    public double getRevenue() {
        return revenue;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Returns the same field as getCurrency; adRevenueSource() and network() use the same
     * unprefixed form.
     */
    public String currency() {
        return currency;
    }

    public String adRevenueSource() {
        return adRevenueSource;
    }

    public String network() {
        return network;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getPlacement() {
        return placement;
    }
}
