// Stand-in for com.applovin.impl.sdk.ad.b_2 of the AppLovin SDK (com.applovin:applovin-sdk, not
// served here): only what com/adjust/sdk/AdClickRunnable.java and app/consent/lat/DelegatingCallback.java
// use. The ad's answer for a v4_2 comes from the packed SDK, which this stand-in does not have: null.
package com.applovin.impl.sdk.ad;

import com.applovin.impl.v4_2;

public class b_2 {
    public static Object a(b_2 ad, v4_2 value) {
        return null;
    }
}
