// Stand-in for com.applovin.impl.adview.g_2 of the AppLovin SDK (com.applovin:applovin-sdk, not served here): only what com/adjust/sdk/*Runnable.java uses.
package com.applovin.impl.adview;

public class g_2 {
}
