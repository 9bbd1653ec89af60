// Stand-in for com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters of the AppLovin SDK (com.applovin:applovin-sdk, not served here): only what com/adjust/sdk/*Runnable.java uses.
package com.applovin.mediation.adapter.parameters;

public interface MaxAdapterResponseParameters {
}
