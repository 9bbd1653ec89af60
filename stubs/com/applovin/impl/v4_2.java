// Stand-in for com.applovin.impl.v4_2 of the AppLovin SDK (com.applovin:applovin-sdk, not served here): only what com/adjust/sdk/*Runnable.java and app/consent/lat/DelegatingCallback.java uses.
package com.applovin.impl;

public class v4_2 {
}
