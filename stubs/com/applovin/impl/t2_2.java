// Stand-in for com.applovin.impl.t2_2 of the AppLovin SDK (com.applovin:applovin-sdk, not served here): only what com/adjust/sdk/*Runnable.java uses.
package com.applovin.impl;

public class t2_2 {
}
